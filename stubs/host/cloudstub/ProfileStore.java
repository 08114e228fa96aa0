// Stand-in for the vendor cloud's family members and linked sign-ins: user/familyList, familyAdd,
// familyDel, thirdPartyList, thirdPartyBind and thirdPartyUnbind over CloudStub's accounts.
package cloudstub;

import static cloudstub.CloudStub.decimal;
import static cloudstub.CloudStub.error;
import static cloudstub.CloudStub.millis;
import static cloudstub.CloudStub.num;
import static cloudstub.CloudStub.ok;
import static cloudstub.CloudStub.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A member is an account of its own in {@link CloudStub#users} (so user/set edits it), with the
 * account "member:ID" and its main account's id kept in {@link #mainOf}. familyDel of a member
 * removes it; of a main account, deletes the account with its members and links. Links are
 * "type:sub" keys (1 Google, 2 Facebook) per account; an account made by a sign-in counts as linked
 * to it. Codes: 2002 no such account, 2004 no provider id, 2008 linked to another account.
 */
public class ProfileStore implements CloudStub.Section {
    private final CloudStub cloud;
    /** Main account id of each member id. */
    public final Map<Integer, Integer> mainOf = new ConcurrentHashMap<>();
    /** Linked sign-ins ("type:sub") by account id. */
    public final Map<Integer, List<String>> links = new ConcurrentHashMap<>();
    private int nextId = 100_000;

    public ProfileStore(CloudStub cloud) {
        this.cloud = cloud;
    }

    @Override
    public Object route(CloudStub.Request r) {
        switch (r.path) {
            case "/user/familyList":
                return familyList((int) num(r.q.get("id")));
            case "/user/familyAdd":
                return familyAdd(r.b);
            case "/user/familyDel":
                return familyDel((int) num(r.q.get("id")));
            case "/user/thirdPartyList":
                return linkList((int) num(r.q.get("id")));
            case "/user/thirdPartyBind":
                return bind((int) num(r.b.get("userId")), (int) num(r.b.get("type")), str(r.b.get("sub")));
            case "/user/thirdPartyUnbind":
                return unbind((int) num(r.b.get("userId")), (int) num(r.b.get("type")));
            default:
                return null;
        }
    }

    private Object familyList(int mainId) {
        if (!cloud.users.containsKey(mainId)) return error(2002, "account does not exist");
        List<CloudStub.User> members = new ArrayList<>();
        mainOf.forEach((member, main) -> {
            if (main == mainId && cloud.users.containsKey(member)) members.add(cloud.users.get(member));
        });
        return ok(members);
    }

    private Object familyAdd(Map<String, Object> b) {
        int mainId = (int) num(b.get("mainId"));
        if (!cloud.users.containsKey(mainId)) return error(2002, "account does not exist");
        CloudStub.User u = new CloudStub.User();
        u.id = nextId++;
        u.account = "member:" + u.id;
        u.lastName = str(b.get("lastName"));
        u.gender = str(b.get("gender"));
        u.birth = millis(str(b.get("birth")));
        u.height = decimal(b.get("height"));
        u.weight = decimal(b.get("weight"));
        u.relation = str(b.get("relation"));
        u.progress = 10;
        cloud.users.put(u.id, u);
        mainOf.put(u.id, mainId);
        return ok(u);
    }

    private Object familyDel(int id) {
        if (cloud.users.remove(id) == null) return error(2002, "account does not exist");
        mainOf.remove(id);
        links.remove(id);
        mainOf.entrySet().removeIf(e -> {
            if (e.getValue() != id) return false;
            cloud.users.remove(e.getKey());
            return true;
        });
        return ok(null);
    }

    /** The account's links, its own sign-in first. */
    private List<String> linksOf(CloudStub.User u) {
        List<String> all = new ArrayList<>();
        if (u.provider != null) all.add(u.provider);
        all.addAll(links.getOrDefault(u.id, new ArrayList<>()));
        return all;
    }

    private Object linkList(int id) {
        CloudStub.User u = cloud.users.get(id);
        if (u == null) return error(2002, "account does not exist");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String link : linksOf(u)) list.add(Map.of("type", Integer.parseInt(link.split(":")[0])));
        return ok(list);
    }

    private Object bind(int id, int type, String sub) {
        CloudStub.User u = cloud.users.get(id);
        if (u == null) return error(2002, "account does not exist");
        if (sub == null || sub.isEmpty()) return error(2004, "no account id from the provider");
        String link = type + ":" + sub;
        for (CloudStub.User other : cloud.users.values()) {
            if (other != u && linksOf(other).contains(link)) return error(2008, "linked to another account");
        }
        unbind(id, type);
        links.computeIfAbsent(id, k -> new ArrayList<>()).add(link);
        return ok(null);
    }

    private Object unbind(int id, int type) {
        CloudStub.User u = cloud.users.get(id);
        if (u == null) return error(2002, "account does not exist");
        if (u.provider != null && u.provider.startsWith(type + ":")) u.provider = null;
        links.getOrDefault(id, new ArrayList<>()).removeIf(link -> link.startsWith(type + ":"));
        return ok(null);
    }
}
