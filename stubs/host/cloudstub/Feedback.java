// Stand-in for the vendor cloud's user feedback desk (common/feedback): keeps each feedback sent.
package cloudstub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** common/feedback takes a FeedbackRequest body and keeps it. */
public class Feedback implements CloudStub.Section {
    /** The FeedbackRequest bodies taken, in order. */
    public final List<Map<String, Object>> received = new CopyOnWriteArrayList<>();

    @Override
    public Object route(CloudStub.Request r) {
        if (!r.path.equals("/common/feedback")) return null;
        received.add(r.b);
        return CloudStub.ok(null);
    }
}
