package com.dorlebex.cubitt.main.side.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.GamesPhone.account;
import static com.dorlebex.cubitt.testing.GamesPhone.signedInAs;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.main.side.leaderboard.daily.DailyLeaderBoardActivity;
import com.dorlebex.cubitt.main.side.leaderboard.game.GameLeaderBoardActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.GamesPhone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.entity.GameScore;
import app.dialog.DateUtil;
import app.rank.model.RankEntry;
import cloudstub.CloudStub;
import cloudstub.GameStore;
import cloudstub.RankStore;

/** The step and game leaderboards, from the side screen, ranking what the phone's account and a rival uploaded. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {
    private static final String MAC = "C0:FF:EE:00:00:14";
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private CloudStub.User al;
    private CloudStub.User bea;
    private RankStore ranks;
    private final String today = DateUtil.getTodayString();

    @Before
    public void setUp() {
        CloudStub cloud = cloudRule.cloud;
        al = account(cloud, 1400, "Al");
        bea = account(cloud, 1401, "Bea");
        GamesPhone.productList(GamesPhone.WATCH_GAME, 0);
        signedInAs(al, MAC, "Watch G1");
        ranks = RankStore.of(cloud);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.destroy();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen the side screen's tile opens. */
    private Intent fromSide(int tile) throws InterruptedException {
        SideActivity side = open(SideActivity.class, null);
        GamesPhone.tap(side.findViewById(tile));
        return shadowOf(side).getNextStartedActivity();
    }

    private static List<String> names(List<RankEntry> list) {
        List<String> names = new ArrayList<>();
        for (RankEntry entry : new ArrayList<>(list)) {
            if (entry.getNickname() != null) names.add(entry.getNickname());
        }
        return names;
    }

    /** A Snake (game 3) score of today, as a sync stored it. */
    private void snakeScoreSynced(int points) {
        GameScore score = new GameScore();
        score.setUserId("g1400");
        score.setDeviceId(MAC);
        score.setDate(today);
        score.setType(3);
        score.setScore(points);
        score.setCreateTime(System.currentTimeMillis());
        DataManager.getInstance().saveGameScore(score);
    }

    private void dayOfBea(String date, int steps) {
        ranks.saveDay(bea, Map.of("date", DateUtil.parseIsoDateMillis(date), "steps", steps));
    }

    @Test
    public void uploadedStepsRankDailyWeeklyAndByCountry() throws InterruptedException {
        // Today's totals and a game score as the last sync left them; opening the app uploads them.
        DailyStepRecord steps = new DailyStepRecord();
        steps.setUserId("g1400");
        steps.setDate(today);
        steps.setTotalSteps(5000);
        steps.setTotalDistance(3600);
        DataManager.getInstance().saveDailySteps(steps);
        snakeScoreSynced(1500);
        open(MainActivity.class, null);
        List<Long> day = List.of(DateUtil.parseIsoDateMillis(today));
        assertTrue(await(() -> ranks.daySum(al, day, "1") == 5000 && ranks.scores.containsKey(al.id)));
        assertEquals(3600, ranks.daySum(al, day, "2"), 0);
        assertEquals("US", ranks.countries.get(al.id));
        assertEquals(1500, (int) ranks.scores.get(al.id).get(3).get(today));

        // Bea, in France: 3000 steps today and 6000 on another day of this week.
        ranks.countries.put(bea.id, "FR");
        dayOfBea(today, 3000);
        LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
        dayOfBea((sunday.equals(LocalDate.now()) ? sunday.plusDays(6) : sunday).toString(), 6000);
        DailyLeaderBoardActivity board = open(DailyLeaderBoardActivity.class, fromSide(2131296904));
        assertTrue(await(() -> names(board.rankList).equals(List.of("Al", "Bea"))));
        board.findViewById(R.id.mode_two_tab).performClick(); // this week
        assertTrue(await(() -> names(board.rankList).equals(List.of("Bea", "Al"))));
        assertEquals(2, board.myRank);
        board.findViewById(R.id.global_tab).performClick(); // the phone's country
        assertTrue(await(() -> names(board.rankList).equals(List.of("Al"))));
    }

    @Test
    public void uploadedScoresRankOnTheGameBoard() throws InterruptedException {
        GameStore.of(cloudRule.cloud).addGame(GamesPhone.DEVICE_ID, 5, "Tetris");
        GameStore.of(cloudRule.cloud).addGame(GamesPhone.DEVICE_ID, 3, "Snake");
        snakeScoreSynced(1500);
        ranks.scores.computeIfAbsent(bea.id, k -> new ConcurrentHashMap<>()).put(3, new ConcurrentHashMap<>(Map.of(today, 2000)));
        GameLeaderBoardActivity board = open(GameLeaderBoardActivity.class, fromSide(2131296905));
        // The picker centres Snake, and the board is Snake's.
        PickerLayoutManager picker = (PickerLayoutManager) board.pickerList.getLayoutManager();
        assertTrue(await(() -> picker.findCenterView() != null));
        assertEquals(3, board.rankItems.get(picker.getPosition(picker.findCenterView())).getId());
        assertTrue(await(() -> names(board.rankData).equals(List.of("Bea", "Al"))));
        assertEquals(3, board.selectedId);
        assertEquals(2, board.myRank);
    }
}
