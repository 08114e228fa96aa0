// Stand-in for the vendor cloud's home card layouts (layout/get): the card layout each watch model shows.
package cloudstub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** layout/get?deviceId=D&amp;bluetoothId=B answers the layout kept for that watch, or no data for a watch without one. */
public class HomeLayouts implements CloudStub.Section {
    /** LayoutConfig maps ({layouts: [{id, sequence, layout: [{layoutType, module: [...]}]}], watchBasePic}) by "deviceId/bluetoothId". */
    public final Map<String, Map<String, Object>> layouts = new ConcurrentHashMap<>();

    @Override
    public Object route(CloudStub.Request r) {
        if (!r.path.equals("/layout/get")) return null;
        return CloudStub.ok(layouts.get((int) CloudStub.num(r.q.get("deviceId")) + "/" + (int) CloudStub.num(r.q.get("bluetoothId"))));
    }
}
