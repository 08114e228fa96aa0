// Stand-in for the vendor cloud's user feedback desk (common/feedback): keeps each feedback sent.
package cloudstub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** common/feedback takes a FeedbackRequest body and keeps it. */
public class Feedback implements CloudStub.Section {
    /** The FeedbackRequest bodies taken, in order. */
    public final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();

    /** The cloud's feedback section. */
    public static Feedback of(CloudStub cloud) {
        for (CloudStub.Section section : cloud.sections) {
            if (section instanceof Feedback) return (Feedback) section;
        }
        throw new IllegalStateException("no feedback section");
    }

    @Override
    public Object route(CloudStub.Request r) {
        if (!r.path.equals("/common/feedback")) return null;
        received.add(r.b);
        return CloudStub.ok(null);
    }
}
