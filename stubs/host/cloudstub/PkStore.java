// Stand-in for the cloud's 1-vs-1 PK: matching (solo game, cancel), the match scores from the players' uploaded steps, points and gift boxes at the balance, and each account's PK history.
package cloudstub;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * rank/startSoloGame pairs the caller with an account waiting for a PK (pkStatus 1, the match
 * starts now) or puts it in the queue (pkStatus 0); rank/pkCancel takes it out again. A match
 * lasts two hours; each side's score is the steps it uploaded for the match's date beyond what it
 * had at the start. rank/addPoint, once the two hours are over, closes the caller's side: a win
 * (a score at least the other's, with some steps on either side) gives 5 points, a loss 1, and
 * the match goes into its history. Every 5 points are a gift box; rank/openBox spends them on
 * a key of type 1 to 4 in turn. rank/getMain sums it up in the MainResponse shape.
 */
public class PkStore implements CloudStub.Section {
    public static final long MATCH_MILLIS = 2 * 60 * 60 * 1000L;
    /** A 1x1 GIF served as the gift picture. */
    static final byte[] GIFT = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7");

    /** One match: its id, start (epoch ms), the two accounts and their step totals at the start. */
    public static class Match {
        public int id;
        public long startTime;
        public final int[] users = new int[2];
        public final double[] base = new double[2];
    }

    /** One account's PK summary. */
    public static class Player {
        public Match match;
        public int wins;
        public int score;
        public int totalScore;
        public int opened;
        public final Map<String, Integer> keys = new LinkedHashMap<>(Map.of("1", 0, "2", 0, "3", 0, "4", 0));
        public final List<Map<String, Object>> records = new CopyOnWriteArrayList<>();
    }

    private final CloudStub cloud;
    public final Map<Integer, Player> players = new ConcurrentHashMap<>();
    /** Accounts waiting for an opponent, in order. */
    public final List<Integer> waiting = new CopyOnWriteArrayList<>();
    private int nextMatch = 1;

    public PkStore(CloudStub cloud) {
        this.cloud = cloud;
        cloud.files.put("gift.gif", GIFT);
    }

    /** The PK section registered in the cloud's constructor. */
    public static PkStore of(CloudStub cloud) {
        return cloud.section(PkStore.class);
    }

    public Player player(int userId) {
        return players.computeIfAbsent(userId, k -> new Player());
    }

    @Override
    public Object route(CloudStub.Request r) {
        switch (r.path) {
            case "/rank/getMain":
            case "/rank/startSoloGame":
            case "/rank/pkCancel":
            case "/rank/addPoint":
            case "/rank/openBox":
                break;
            default:
                return null;
        }
        Object id = r.path.equals("/rank/startSoloGame") ? r.b.get("userId") : r.q.get("userId");
        CloudStub.User user = cloud.users.get((int) CloudStub.num(id));
        if (user == null) return CloudStub.error(2002, "account does not exist");
        Player player = player(user.id);
        switch (r.path) {
            case "/rank/getMain":
                return CloudStub.ok(summary(user, player));
            case "/rank/startSoloGame":
                return CloudStub.ok(start(user, player));
            case "/rank/pkCancel":
                return waiting.remove((Integer) user.id) ? CloudStub.ok(null) : CloudStub.error(3002, "not waiting for a PK");
            case "/rank/addPoint":
                return balance(user, player);
            default:
                if (player.score < 5) return CloudStub.error(3004, "no gift box");
                player.score -= 5;
                int type = player.opened++ % 4 + 1;
                player.keys.merge(String.valueOf(type), 1, Integer::sum);
                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("type", type);
                gift.put("picUrl", cloud.fileUrl("gift.gif"));
                return CloudStub.ok(List.of(gift));
        }
    }

    private Map<String, Object> start(CloudStub.User user, Player player) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (player.match == null) {
            Integer other = waiting.isEmpty() || waiting.get(0) == user.id ? null : waiting.remove(0);
            if (other == null) {
                if (!waiting.contains(user.id)) waiting.add(user.id);
                reply.put("pkStatus", 0);
                return reply;
            }
            Match match = new Match();
            match.id = nextMatch++;
            match.startTime = System.currentTimeMillis();
            match.users[0] = other;
            match.users[1] = user.id;
            for (int i = 0; i < 2; i++) {
                match.base[i] = steps(match, i);
                player(match.users[i]).match = match;
            }
        }
        reply.put("pkStatus", 1);
        reply.put("players", sides(player.match));
        reply.put("startTime", player.match.startTime);
        return reply;
    }

    private Object balance(CloudStub.User user, Player player) {
        Match match = player.match;
        if (match == null) return CloudStub.error(3002, "no PK running");
        if (System.currentTimeMillis() < match.startTime + MATCH_MILLIS) return CloudStub.error(3003, "the PK is not over");
        int mine = match.users[0] == user.id ? 0 : 1;
        double own = steps(match, mine) - match.base[mine];
        double other = steps(match, 1 - mine) - match.base[1 - mine];
        boolean win = own >= other && own + other > 0;
        int points = win ? 5 : 1;
        player.score += points;
        player.totalScore += points;
        if (win) player.wins++;
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("startTime", match.startTime);
        record.put("win", win);
        player.records.add(record);
        player.match = null;
        return CloudStub.ok(sides(match));
    }

    /** The steps side i of the match has uploaded for the match's date. */
    private double steps(Match match, int i) {
        long day = Instant.ofEpochMilli(match.startTime).atZone(ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        return RankStore.of(cloud).daySum(cloud.users.get(match.users[i]), List.of(day), "1");
    }

    /** The two sides as PkPlayer maps: web id, name, avatar and score so far. */
    private List<Map<String, Object>> sides(Match match) {
        List<Map<String, Object>> sides = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            CloudStub.User u = cloud.users.get(match.users[i]);
            Map<String, Object> side = new LinkedHashMap<>();
            side.put("userId", String.valueOf(u.id));
            side.put("name", u.lastName != null ? u.lastName : u.account);
            side.put("headUrl", u.headUrl);
            side.put("data", steps(match, i) - match.base[i]);
            sides.add(side);
        }
        return sides;
    }

    private Map<String, Object> summary(CloudStub.User user, Player player) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", user.id);
        data.put("webId", player.match == null ? 0 : player.match.id);
        data.put("winNums", player.wins);
        data.put("likeNums", RankStore.of(cloud).likes.getOrDefault(user.id, Set.of()).size());
        data.put("score", player.score);
        data.put("totalScore", player.totalScore);
        data.put("boxNums", player.score / 5);
        data.put("totalKeys", cloud.gson.toJson(player.keys));
        data.put("pkRecords", player.records);
        if (player.match != null) {
            data.put("players", sides(player.match));
            data.put("startTime", player.match.startTime);
        }
        return data;
    }
}
