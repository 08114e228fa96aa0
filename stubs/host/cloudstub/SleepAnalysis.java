// Stand-in for the cloud's sleep analysis (analysis/sleep): compares a night with the other accounts' nights.
package cloudstub;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * analysis/sleep?deepSleep=MINUTES&wakeUp=MINUTE_OF_DAY keeps the caller's night (the latest one asked
 * about, by account id, 0 for a caller the cloud does not know) and answers {deepSleep, wakeUp}: the
 * share in percent of all accounts' nights, the caller's included, with no more deep sleep, and with
 * a wake-up no earlier.
 */
public class SleepAnalysis implements CloudStub.Section {
    /** Each account's latest night: {deep sleep minutes, wake-up minute of the day}. */
    public final Map<Integer, int[]> nights = new ConcurrentHashMap<>();

    public SleepAnalysis(CloudStub cloud) {
    }

    @Override
    public Object route(CloudStub.Request r) {
        if (!r.path.equals("/analysis/sleep")) return null;
        int deep = (int) CloudStub.num(r.q.get("deepSleep"));
        int wake = (int) CloudStub.num(r.q.get("wakeUp"));
        nights.put(r.user == null ? 0 : r.user.id, new int[]{deep, wake});
        int lessDeep = 0;
        int laterUp = 0;
        for (int[] night : nights.values()) {
            lessDeep += night[0] <= deep ? 1 : 0;
            laterUp += night[1] >= wake ? 1 : 0;
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("deepSleep", lessDeep * 100 / nights.size());
        share.put("wakeUp", laterUp * 100 / nights.size());
        return CloudStub.ok(share);
    }
}
