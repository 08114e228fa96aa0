// Stand-in for the cloud's rankings: what accounts upload (day totals, game scores) and the step and game leaderboards built from it, with likes.
package cloudstub;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Day totals (data/day/set from the caller's account, rank/uploadData for today with the country)
 * go into each account's dayDataList, one map a date; game scores (data/game/set2) keep the best of
 * each account, game and date. The rankings list the accounts with a value above 0, highest first,
 * at most 100, as RankUser maps: steps (type 1), distance (2) or calories (3) of a date or summed
 * over the week (Sunday to Saturday) of today; the best score of a game overall or this week;
 * "Local" paths keep the accounts of the given country.
 */
public class RankStore implements CloudStub.Section {
    private static final String[] DAY_VALUES = {"", "steps", "distance", "calorie"};
    private final CloudStub cloud;
    /** Each account's country, as its last rank/uploadData gave it. */
    public final Map<Integer, String> countries = new ConcurrentHashMap<>();
    /** Best game scores: account → game type → date "yyyy-MM-dd" → score. */
    public final Map<Integer, Map<Integer, Map<String, Integer>>> scores = new ConcurrentHashMap<>();
    /** Likes received: account → the accounts that liked it. */
    public final Map<Integer, Set<Integer>> likes = new ConcurrentHashMap<>();

    public RankStore(CloudStub cloud) {
        this.cloud = cloud;
    }

    /** The rank section registered in the cloud's constructor. */
    public static RankStore of(CloudStub cloud) {
        return cloud.section(RankStore.class);
    }

    @Override
    public Object route(CloudStub.Request r) {
        String type = r.q.get("type");
        String country = r.q.get("country");
        switch (r.path) {
            case "/data/day/set":
                if (r.user == null) return CloudStub.error(2002, "account does not exist");
                List<Map<String, Object>> days = cloud.gson.fromJson(new String(r.body, StandardCharsets.UTF_8),
                        new TypeToken<List<Map<String, Object>>>() {}.getType());
                for (Map<String, Object> day : days) saveDay(r.user, day);
                return CloudStub.ok(null);
            case "/rank/uploadData":
                return uploadToday(r.b);
            case "/data/game/set2":
                return saveScores(r.b);
            case "/rank/addLike":
                CloudStub.User target = cloud.users.get((int) CloudStub.num(r.q.get("targetId")));
                if (r.user == null || target == null) return CloudStub.error(2002, "account does not exist");
                likes.computeIfAbsent(target.id, k -> ConcurrentHashMap.newKeySet()).add(r.user.id);
                return CloudStub.ok(null);
            case "/rank/get":
            case "/rank/getLocal":
                List<Long> day = List.of(CloudStub.millis(r.q.get("date")));
                return CloudStub.ok(rank(country, u -> daySum(u, day, type)));
            case "/rank/getWeek2":
            case "/rank/getWeekLocal2":
                return CloudStub.ok(rank(country, u -> daySum(u, week(), type)));
            case "/GameRank/get":
            case "/GameRank/getLocal":
                return CloudStub.ok(rank(country, u -> best(u, type, null)));
            case "/GameRank/getWeek":
            case "/GameRank/getWeekLocal":
                return CloudStub.ok(rank(country, u -> best(u, type, week())));
            default:
                return null;
        }
    }

    /** Stores one DayData-shaped day of the account, merged into what it already has for that date. */
    public void saveDay(CloudStub.User user, Map<String, Object> day) {
        long date = (long) CloudStub.num(day.get("date"));
        for (Map<String, Object> known : user.dayDataList) {
            if ((long) CloudStub.num(known.get("date")) == date) {
                known.putAll(day);
                return;
            }
        }
        Map<String, Object> copy = new LinkedHashMap<>(day);
        copy.put("date", date);
        user.dayDataList.add(copy);
    }

    private Object uploadToday(Map<String, Object> b) {
        CloudStub.User user = cloud.users.get((int) CloudStub.num(b.get("userId")));
        if (user == null) return CloudStub.error(2002, "account does not exist");
        if (b.get("country") != null) countries.put(user.id, CloudStub.str(b.get("country")));
        Map<String, Object> day = new HashMap<>();
        day.put("date", CloudStub.millis(CloudStub.str(b.get("date"))));
        for (int i = 1; i < DAY_VALUES.length; i++) day.put(DAY_VALUES[i], b.get(DAY_VALUES[i]));
        saveDay(user, day);
        return CloudStub.ok(null);
    }

    @SuppressWarnings("unchecked")
    private Object saveScores(Map<String, Object> b) {
        for (Map<String, Object> record : (List<Map<String, Object>>) b.getOrDefault("data", List.of())) {
            CloudStub.User user = cloud.users.get((int) CloudStub.num(record.get("webId")));
            if (user == null) return CloudStub.error(2002, "account does not exist");
            scores.computeIfAbsent(user.id, k -> new ConcurrentHashMap<>())
                    .computeIfAbsent((int) CloudStub.num(record.get("type")), k -> new ConcurrentHashMap<>())
                    .merge(CloudStub.str(record.get("date")), (int) CloudStub.num(record.get("score")), Math::max);
        }
        return CloudStub.ok(null);
    }

    /** The account's day value (type 1 steps, 2 distance, 3 calories) summed over the dates (epoch ms). */
    public double daySum(CloudStub.User user, List<Long> dates, String type) {
        String key = DAY_VALUES[(int) CloudStub.num(type)];
        double sum = 0;
        for (Map<String, Object> day : user.dayDataList) {
            if (dates.contains((long) CloudStub.num(day.get("date")))) sum += CloudStub.num(day.get(key));
        }
        return sum;
    }

    /** The account's best score in that game, over the dates given (epoch ms) or over all when null. */
    private double best(CloudStub.User user, String game, List<Long> dates) {
        int best = 0;
        for (Map.Entry<String, Integer> score : scores.getOrDefault(user.id, Map.of())
                .getOrDefault((int) CloudStub.num(game), Map.of()).entrySet()) {
            if (dates == null || dates.contains(CloudStub.millis(score.getKey()))) best = Math.max(best, score.getValue());
        }
        return best;
    }

    /** The seven dates (epoch ms at local midnight) of the Sunday-to-Saturday week holding today. */
    private static List<Long> week() {
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        List<Long> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Instant start = sunday.plusDays(i).atStartOfDay(ZoneId.systemDefault()).toInstant();
            dates.add(start.toEpochMilli());
        }
        return dates;
    }

    private List<Map<String, Object>> rank(String country, java.util.function.ToDoubleFunction<CloudStub.User> value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CloudStub.User user : cloud.users.values()) {
            double v = value.applyAsDouble(user);
            if (v <= 0 || country != null && !country.equals(countries.get(user.id))) continue;
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("userId", user.id);
            entry.put("account", user.account);
            entry.put("lastName", user.lastName);
            entry.put("headUrl", user.headUrl);
            entry.put("value", v);
            entry.put("likes", likes.getOrDefault(user.id, Set.of()).size());
            list.add(entry);
        }
        list.sort(Comparator.comparingDouble(e -> -(double) e.get("value")));
        return list.size() > 100 ? list.subList(0, 100) : list;
    }
}
