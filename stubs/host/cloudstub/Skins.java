// Stand-in for the vendor's cloud: the app skins offered per watch model (skin/getList) and their packages.
package cloudstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Skin packages (zips holding skin.json, drawable/, other/ and style_preview.png), kept as stored and
 * served from the cloud's files; the list gives each one's address relative to baseUrl and its MD5.
 */
public class Skins implements CloudStub.Section {
    private final CloudStub cloud;
    /** SynoLio maps {id, name, deviceId, bluetoothId, zipUrl, zipMd5, delStatus}, in order. */
    public final List<Map<String, Object>> offered = new ArrayList<>();
    private int nextId = 1;

    Skins(CloudStub cloud) {
        this.cloud = cloud;
    }

    /** Offers package as a skin for the watch model (product id, BLE model id); returns its id. */
    public synchronized int add(int deviceId, int bluetoothId, String name, byte[] zip) {
        int id = nextId++;
        String file = "skin_" + id + ".zip";
        cloud.files.put(file, zip);
        Map<String, Object> skin = new LinkedHashMap<>();
        skin.put("id", id);
        skin.put("name", name);
        skin.put("deviceId", deviceId);
        skin.put("bluetoothId", bluetoothId);
        skin.put("zipUrl", file);
        skin.put("zipMd5", CloudStub.md5(zip));
        skin.put("delStatus", 0);
        offered.add(skin);
        return id;
    }

    @Override
    public synchronized Object route(CloudStub.Request r) {
        if (!r.path.equals("/skin/getList")) return null;
        List<Map<String, Object>> cfgs = new ArrayList<>();
        for (Map<String, Object> skin : offered) {
            if (String.valueOf(skin.get("deviceId")).equals(r.q.get("deviceId"))
                    && String.valueOf(skin.get("bluetoothId")).equals(r.q.get("bluetoothId"))) {
                cfgs.add(skin);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baseUrl", cloud.baseUrl() + "files/");
        data.put("cfgs", cfgs);
        return CloudStub.ok(data);
    }
}
