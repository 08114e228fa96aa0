// Stand-in for the vendor cloud's watch-face store and payments (watchface/ and pay/ paths): faces on sale by
// category and tag with their files, likes, purchases, key-locked faces bought with PK keys, push history, the
// best-selling ranks and the AI styles.
package cloudstub;

import static cloudstub.CloudStub.error;
import static cloudstub.CloudStub.md5;
import static cloudstub.CloudStub.num;
import static cloudstub.CloudStub.ok;
import static cloudstub.CloudStub.str;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Faces, categories and AI styles are what a test puts on sale; likes, purchases and history are kept per
 * account, and pay/exchange spends a type-1 key the account won in PK gift boxes ({@link PkStore}) (the userId header for watchface/ paths, the userId field for pay/ paths). A face's items are files of
 * {@link CloudStub#files}, named relative to the store's base url (the cloud's files/ folder). Replies take the
 * shapes of the app's models: ClassifyConfig (getMain4), DialData (getItem2), DialItemData (getNewWatchface,
 * getAiWatchface), ParseData (getWatchRank), LikeItem (likeList2, buyList), ReminderItem (getHistoryList: name is
 * the picture, title the file, message its MD5, level the face, status the category, repeatType the watch's
 * product id), ExchangeRequest (pay/getList). Error 3001: no such face, 3002: no key left, 3003: no such record.
 */
public class FaceStore implements CloudStub.Section {
    /** A face on sale (a style), in the fields of the store's DialMessage; one item, one file. */
    public static final class Face {
        public int id;
        public String name;
        public int classifyId;
        /** 1: locked, unlocked with a key of type 1 (pay/exchange). */
        public int keysType;
        public double price;
        public String pic;
        public String bin;
        public String binMd5;
    }

    /** An AI face style for one screen: its overlay picture and style file, and the hue it suits (0-360). */
    public static final class AiStyle {
        public int id;
        public int screenId;
        public int hue;
        public String pic;
        public String bin;
        public String binMd5;
    }

    private final CloudStub cloud;
    /** Categories by id: title and tag (the strip above the list groups categories by tag, in order). */
    private final Map<Integer, String[]> classifies = new LinkedHashMap<>();
    public final List<Face> faces = new ArrayList<>();
    public final List<AiStyle> aiStyles = new ArrayList<>();
    /** Liked face ids by account. */
    public final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();
    /** ExchangeRequest/AddPayRequest-shaped purchases (itemId, classifyId, type, userId, orderSn) by account. */
    public final Map<Integer, List<Map<String, Object>>> purchases = new ConcurrentHashMap<>();
    /** BluetoothDevice2-shaped history records (id, bluetoothId, bluetoothName, macAddr, classifyId, styleId, itemId, userId, time). */
    public final List<Map<String, Object>> history = new ArrayList<>();
    private int nextHistory = 1;

    public FaceStore(CloudStub cloud) {
        this.cloud = cloud;
    }

    /** The store section of cloud. */
    public static FaceStore of(CloudStub cloud) {
        return cloud.section(FaceStore.class);
    }

    /** Adds a category under tag (a new tag goes to the end of the strip). */
    public void classify(int id, String title, String tag) {
        classifies.put(id, new String[]{title, tag});
    }

    /** Puts a face on sale in a category; its file is served as face<id>.bin and its picture as face<id>.png. */
    public Face add(int id, int classifyId, String name, double price, byte[] bin) {
        Face face = new Face();
        face.id = id;
        face.classifyId = classifyId;
        face.name = name;
        face.price = price;
        face.pic = "face" + id + ".png";
        face.bin = "face" + id + ".bin";
        face.binMd5 = md5(bin);
        cloud.files.put(face.pic, png(0x3366CC));
        cloud.files.put(face.bin, bin);
        faces.add(face);
        return face;
    }

    /** Offers an AI style for a screen; its overlay picture and file are served as ai<id>.png and ai<id>.bin. */
    public AiStyle addAi(int id, int screenId, int hue, byte[] pic, byte[] bin) {
        AiStyle style = new AiStyle();
        style.id = id;
        style.screenId = screenId;
        style.hue = hue;
        style.pic = "ai" + id + ".png";
        style.bin = "ai" + id + ".bin";
        style.binMd5 = md5(bin);
        cloud.files.put(style.pic, pic);
        cloud.files.put(style.bin, bin);
        aiStyles.add(style);
        return style;
    }

    /** A small picture of one colour, PNG-encoded. */
    public static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private Face find(int id) {
        for (Face face : faces) {
            if (face.id == id) return face;
        }
        return null;
    }

    private String baseUrl() {
        return cloud.baseUrl() + "files/";
    }

    @Override
    public Object route(CloudStub.Request r) {
        String path = r.path;
        if (!path.startsWith("/watchface/") && !path.startsWith("/pay/")) return null;
        int user = r.user == null ? 0 : r.user.id;
        switch (path) {
            case "/watchface/getMain4":
                return ok(main());
            case "/watchface/getItem2":
                Face face = find((int) num(r.q.get("styleId")));
                return face == null ? error(3001, "no such watch face") : ok(item(face, user));
            case "/watchface/getNewWatchface":
                List<Map<String, Object>> newest = new ArrayList<>();
                for (int i = faces.size() - 1; i >= 0 && newest.size() < 10; i--) {
                    Face offered = faces.get(i);
                    newest.add(itemData(offered.id, offered.pic, offered.bin, offered.binMd5));
                }
                return ok(newest);
            case "/watchface/getWatchRank":
                return ok(rank());
            case "/watchface/like2":
            case "/watchface/unlike2":
                if (r.user == null) return error(2002, "account does not exist");
                if (find((int) num(r.b.get("styleId"))) == null) return error(3001, "no such watch face");
                Set<Integer> liked = likes.computeIfAbsent(user, k -> new LinkedHashSet<>());
                if (path.endsWith("/like2")) liked.add((int) num(r.b.get("styleId")));
                else liked.remove((int) num(r.b.get("styleId")));
                return ok(null);
            case "/watchface/likeList2":
                return ok(briefs(likes.getOrDefault(user, new LinkedHashSet<>())));
            case "/watchface/buyList":
                return ok(briefs(owned(user)));
            case "/watchface/addHistory":
                if (r.user == null) return error(2002, "account does not exist");
                Map<String, Object> record = new LinkedHashMap<>(r.b);
                record.put("id", nextHistory++);
                record.put("userId", user);
                record.put("time", System.currentTimeMillis());
                history.add(record);
                Map<String, Object> added = new LinkedHashMap<>();
                added.put("id", record.get("id"));
                return ok(added);
            case "/watchface/getHistoryList":
                return ok(history(user, r.q.get("macAddr")));
            case "/watchface/delHistory":
                return history.removeIf(h -> num(h.get("id")) == num(r.q.get("historyId")) && num(h.get("userId")) == user)
                        ? ok(null) : error(3003, "no such record");
            case "/watchface/getAiWatchface":
                return ok(ai((int) num(r.q.get("screenId")), (int) num(r.q.get("H"))));
            case "/pay/getList":
                return ok(purchases.getOrDefault((int) num(r.q.get("userId")), new ArrayList<>()));
            case "/pay/add":
                face = find((int) num(r.b.get("itemId")));
                if (face == null || face.price == 0) return error(3001, "no such watch face");
                String order = str(r.b.get("orderSn"));
                if (order == null || order.isEmpty()) return error(3003, "no such order");
                return buy((int) num(r.b.get("userId")), face, r.b);
            case "/pay/exchange":
                face = find((int) num(r.b.get("itemId")));
                if (face == null || face.keysType == 0) return error(3001, "no such watch face");
                int payer = (int) num(r.b.get("userId"));
                // The keys of type 1 the account won in PK gift boxes.
                Map<String, Integer> keys = PkStore.of(cloud).player(payer).keys;
                int left = keys.getOrDefault("1", 0);
                if (left <= 0) return error(3002, "no key left");
                keys.put("1", left - 1);
                return buy(payer, face, r.b);
            default:
                return null;
        }
    }

    private Object buy(int payer, Face face, Map<String, Object> request) {
        Map<String, Object> purchase = new LinkedHashMap<>(request);
        purchase.put("itemId", face.id);
        purchase.put("classifyId", face.classifyId);
        purchase.put("userId", payer);
        purchases.computeIfAbsent(payer, k -> new ArrayList<>()).add(purchase);
        return ok(null);
    }

    private Set<Integer> owned(int user) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Map<String, Object> purchase : purchases.getOrDefault(user, new ArrayList<>())) {
            ids.add((int) num(purchase.get("itemId")));
        }
        return ids;
    }

    /** ClassifyConfig: the base url, each category with its faces (DialMessage), and the tags in order. */
    private Map<String, Object> main() {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, List<Integer>> tags = new LinkedHashMap<>();
        for (Map.Entry<Integer, String[]> entry : classifies.entrySet()) {
            List<Map<String, Object>> briefs = new ArrayList<>();
            for (Face face : faces) {
                if (face.classifyId == entry.getKey()) briefs.add(message(face));
            }
            Map<String, Object> classify = new LinkedHashMap<>();
            classify.put("classifyId", entry.getKey());
            classify.put("classifyType", 1);
            classify.put("title", entry.getValue()[0]);
            classify.put("tag", entry.getValue()[1]);
            classify.put("content", "");
            classify.put("styleBriefs", briefs);
            list.add(classify);
            tags.computeIfAbsent(entry.getValue()[1], k -> new ArrayList<>()).add(entry.getKey());
        }
        List<Map<String, Object>> tagBriefs = new ArrayList<>();
        for (Map.Entry<String, List<Integer>> tag : tags.entrySet()) {
            Map<String, Object> brief = new LinkedHashMap<>();
            brief.put("tagName", tag.getKey());
            brief.put("tagType", 1);
            brief.put("classifyId", tag.getValue());
            tagBriefs.add(brief);
        }
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("baseUrl", baseUrl());
        config.put("classifies", list);
        config.put("tagBriefs", tagBriefs);
        return config;
    }

    private static Map<String, Object> message(Face face) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", face.id);
        m.put("name", face.name);
        m.put("pic", face.pic);
        m.put("classifyId", face.classifyId);
        m.put("keysType", face.keysType);
        m.put("price", face.price);
        return m;
    }

    /** Pushes of a face by all accounts. */
    private int pushes(int styleId) {
        int count = 0;
        for (Map<String, Object> h : history) {
            if (num(h.get("styleId")) == styleId) count++;
        }
        return count;
    }

    /** DialData: the face for this account (own, like) and its item with its file. */
    private Map<String, Object> item(Face face, int user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", face.name);
        data.put("price", face.price);
        data.put("srcStyleId", face.id);
        data.put("own", owned(user).contains(face.id));
        data.put("like", likes.getOrDefault(user, new LinkedHashSet<>()).contains(face.id));
        Map<String, Object> item = itemData(face.id, face.pic, face.bin, face.binMd5);
        item.put("count", pushes(face.id));
        data.put("items", List.of(item));
        return data;
    }

    /** DialItemData of a face or AI style: one item per style, so the item's id is the style's. */
    private static Map<String, Object> itemData(int id, String pic, String bin, String md5) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("styleId", id);
        item.put("pic", pic);
        item.put("bin", bin);
        item.put("binMd5", md5);
        return item;
    }

    /** ParseData: paid (vip) and free faces, most pushed first. */
    private Map<String, Object> rank() {
        List<Map<String, Object>> vip = new ArrayList<>();
        List<Map<String, Object>> free = new ArrayList<>();
        List<Face> sorted = new ArrayList<>(faces);
        sorted.sort((a, b) -> pushes(b.id) - pushes(a.id));
        for (Face face : sorted) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("style", message(face));
            entry.put("num", pushes(face.id));
            (face.price > 0 ? vip : free).add(entry);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baseUrl", baseUrl());
        data.put("vip", vip);
        data.put("free", free);
        return data;
    }

    /** LikeItem list: id, picture and time of each face in ids. */
    private List<Map<String, Object>> briefs(Set<Integer> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : ids) {
            Face face = find(id);
            if (face == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", face.id);
            item.put("pic", face.pic);
            item.put("updateTime", System.currentTimeMillis());
            list.add(item);
        }
        return list;
    }

    /** This account's pushes to the watch at macAddr, as ReminderItem. */
    private List<Map<String, Object>> history(int user, String macAddr) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> h : history) {
            Face face = find((int) num(h.get("styleId")));
            if (num(h.get("userId")) != user || face == null || macAddr == null || !macAddr.equals(h.get("macAddr"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", h.get("id"));
            item.put("createTime", h.get("time"));
            item.put("name", face.pic);
            item.put("title", face.bin);
            item.put("message", face.binMd5);
            item.put("level", face.id);
            item.put("status", face.classifyId);
            item.put("repeatType", h.get("bluetoothId"));
            list.add(item);
        }
        return list;
    }

    /** The AI styles of a screen, the nearest hue first. */
    private List<Map<String, Object>> ai(int screenId, int hue) {
        List<AiStyle> styles = new ArrayList<>();
        for (AiStyle style : aiStyles) {
            if (style.screenId == screenId) styles.add(style);
        }
        styles.sort((a, b) -> hueDistance(a.hue, hue) - hueDistance(b.hue, hue));
        List<Map<String, Object>> list = new ArrayList<>();
        for (AiStyle style : styles) list.add(itemData(style.id, style.pic, style.bin, style.binMd5));
        return list;
    }

    private static int hueDistance(int a, int b) {
        int d = Math.abs(a - b) % 360;
        return Math.min(d, 360 - d);
    }
}
