package com.dorlebex.cubitt.main.side.leaderboard.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.cubitt.testing.GamesPhone.account;
import static com.dorlebex.cubitt.testing.GamesPhone.signedInAs;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.bluetoothOn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.GamesPhone;
import com.polidea.rxandroidble3.Peripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.base.AppComponent;
import app.dialog.DateUtil;
import app.fit.main.ui.side.leaderboard.pk.RankManager;
import app.notice.NoticeManager;
import app.rank.model.RankEntry;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import cloudstub.PkStore;
import cloudstub.RankStore;
import watchstub.WatchStub;

/** The PK screen from the side screen: matching, cancelling, the match's scores and notices, the balance, gift boxes and likes. */
@RunWith(RobolectricTestRunner.class)
public class PkTest {
    private static final String MAC = "C0:FF:EE:00:00:15";
    private static final String NAME = "Watch G1";
    private final WatchStub watch = new WatchStub(MAC, NAME);
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private CloudStub.User al;
    private CloudStub.User bea;
    private PkStore pk;
    private RankStore ranks;
    private ActivityController<RankShowActivity> rankScreen;

    @Before
    public void setUp() {
        bluetoothOn(MAC, NAME);
        al = account(cloudRule.cloud, 1500, "Al");
        bea = account(cloudRule.cloud, 1501, "Bea");
        GamesPhone.productList(0, GamesPhone.PK);
        signedInAs(al, MAC, NAME);
        Peripheral.register(watch);
        pk = PkStore.of(cloudRule.cloud);
        ranks = RankStore.of(cloudRule.cloud);
        RankManager.getInstance().setPending(false);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) controller.destroy();
        Peripheral.unregister(watch);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The PK screen as the side screen's rank tile opens it, once it has the user's PK summary. */
    private RankShowActivity openRank() throws InterruptedException {
        SideActivity side = open(SideActivity.class, null);
        GamesPhone.tap(side.findViewById(2131296904));
        rankScreen = Robolectric.buildActivity(RankShowActivity.class, shadowOf(side).getNextStartedActivity()).setup();
        opened.add(rankScreen);
        RankShowActivity rank = rankScreen.get();
        assertTrue(await(() -> rank.parseData != null));
        return rank;
    }

    /** The user leaves the screen and comes back to it once the summary fetched meanwhile is cached. */
    private void comeBack(String cached) throws InterruptedException {
        rankScreen.pause().resume();
        assertTrue(await(() -> PrefsUtils.getString(RuntimeEnvironment.getApplication(), "USER_RANK_INFO2", "").contains(cached)));
        rankScreen.pause().resume();
    }

    private Intent nextStarted(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(await(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        return next[0];
    }

    private void steps(CloudStub.User user, long day, int steps) {
        ranks.saveDay(user, Map.of("date", day, "steps", steps));
    }

    private static long dayOf(long time) {
        return DateUtil.parseIsoDateMillis(DateUtil.formatMillis(time, "yyyy-MM-dd"));
    }

    private static void connect() throws InterruptedException {
        AppComponent.getInstance().getDeviceController().connectTo(MAC);
        assertTrue(await(() -> AppComponent.getInstance().getDeviceController().isReady()));
    }

    @Test
    public void startPairsWithTheWaitingPlayerAndFollowsTheMatch() throws InterruptedException {
        connect();
        pk.waiting.add(bea.id);
        RankShowActivity rank = openRank();
        GamesPhone.tap(rank.findViewById(R.id.start_pk_btn)); // the match screen opens only 1.5 s after the last tap
        Intent oneByOne = nextStarted(rank);
        assertEquals(PK1By1Activity.class.getName(), oneByOne.getComponent().getClassName());
        PkStore.Match match = pk.player(al.id).match;
        assertNotNull(match);
        assertEquals(match, pk.player(bea.id).match);
        PK1By1Activity one = open(PK1By1Activity.class, oneByOne);
        assertEquals("Bea", one.battleData.getList().get(0).getSecond()); // the opponent, from the match
        assertEquals(match.startTime, RankManager.getInstance().getPkStartTime());

        // Both walk during the match; 31 minutes in, the screen shows their steps and the first notice comes.
        match.startTime -= 31 * 60_000; // before the steps: 31 minutes back may be the day before
        steps(al, dayOf(match.startTime), 3000);
        steps(bea, dayOf(match.startTime), 2000);
        comeBack("\"data\":3000");
        assertEquals("3000", ((TextView) rank.findViewById(R.id.blue_score)).getText().toString());
        assertEquals("2000", ((TextView) rank.findViewById(R.id.red_score)).getText().toString());
        assertTrue(RankManager.getInstance().isInMatch());
        assertTrue(pk.player(al.id).records.isEmpty()); // the balance is refused while the match runs
        Context app = RuntimeEnvironment.getApplication();
        NoticeManager.getInstance().sendDueNotices(app); // the service's 15 s tick
        List<Notification> notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(app.getString(R.string.pkLeader_pkNotice30min), shadowOf(notices.get(0)).getContentText().toString());
    }

    @Test
    public void startNeedsTheWatchAndCancelLeavesTheQueue() throws InterruptedException {
        RankShowActivity rank = openRank();
        rank.findViewById(R.id.start_pk_btn).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(rank.getString(R.string.lock_tip), ((TextView) tip.findViewById(R.id.tv_description)).getText().toString());
        tip.dismiss();
        assertTrue(pk.waiting.isEmpty());

        connect();
        rank.findViewById(R.id.start_pk_btn).performClick();
        Dialog matching = ShadowDialog.getLatestDialog();
        assertTrue(await(() -> pk.waiting.contains(al.id)));
        assertTrue(matching.isShowing()); // no one to play yet
        matching.findViewById(R.id.cancel_tv).performClick();
        assertTrue(await(() -> !matching.isShowing()));
        assertTrue(pk.waiting.isEmpty());
        assertFalse(RankManager.getInstance().isInMatch());
    }

    @Test
    public void finishedMatchIsBalancedIntoPointsAndHistory() throws InterruptedException {
        PkStore.Match match = new PkStore.Match();
        match.id = 9;
        match.startTime = System.currentTimeMillis() - PkStore.MATCH_MILLIS - 60_000;
        match.users[0] = bea.id;
        match.users[1] = al.id;
        pk.player(al.id).match = match;
        pk.player(bea.id).match = match;
        steps(al, dayOf(match.startTime), 3000);
        steps(bea, dayOf(match.startTime), 2000);
        RankShowActivity rank = openRank();
        rankScreen.pause().resume(); // back on the screen, the ended match is balanced
        PKBalanceActivity balance = open(PKBalanceActivity.class, nextStarted(rank));
        assertEquals("3000", ((TextView) balance.findViewById(R.id.self_score)).getText().toString());
        assertEquals("2000", ((TextView) balance.findViewById(R.id.opponent_score)).getText().toString());
        assertEquals("Al", ((TextView) balance.findViewById(R.id.winner_name)).getText().toString());
        assertEquals(5, pk.player(al.id).score);

        assertTrue(await(() -> rank.parseData.getWinNums() == 1));
        rank.findViewById(R.id.history_record).performClick();
        PkHistoryActivity history = open(PkHistoryActivity.class, nextStarted(rank));
        assertEquals("1", ((TextView) history.findViewById(R.id.win_count)).getText().toString());
        assertEquals("0", ((TextView) history.findViewById(R.id.lose_count)).getText().toString());
    }

    @Test
    public void fivePointsOpenAGiftBoxAndThenTheGiftList() throws InterruptedException {
        pk.player(al.id).score = 5;
        pk.player(al.id).totalScore = 5;
        RankShowActivity rank = openRank();
        assertEquals("1", ((TextView) rank.findViewById(R.id.box_num)).getText().toString());
        rank.findViewById(R.id.gift_layout).performClick();
        GiftOpenActivity gift = open(GiftOpenActivity.class, nextStarted(rank));
        assertEquals(String.format(gift.getString(R.string.pop_receive_watch), "1"),
                ((TextView) gift.findViewById(R.id.gift_open_activity_messgae)).getText().toString());
        assertEquals(1, (int) pk.player(al.id).keys.get("1"));
        assertEquals(0, pk.player(al.id).score);

        // No box left: the tap shows the gifts won.
        assertTrue(await(() -> rank.parseData.getBoxNums() == 0));
        rank.findViewById(R.id.gift_layout).performClick();
        Intent list = nextStarted(rank);
        assertEquals(MyGiftListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("data").contains("\"1\":1"));
        assertEquals(4, open(MyGiftListActivity.class, list).giftItems.size());
    }

    @Test
    public void likeReachesTheRankedUser() throws InterruptedException {
        steps(bea, DateUtil.parseIsoDateMillis(DateUtil.getTodayString()), 4000);
        RankShowActivity rank = openRank();
        assertTrue(await(() -> rank.rankItems.size() == 3 && "Bea".equals(rank.rankItems.get(1).getNickname())));
        rank.rankList.measure(0, 0);
        rank.rankList.layout(0, 0, 1080, 2000);
        rank.rankList.findViewHolderForAdapterPosition(1).itemView.performClick();
        rank.rankList.measure(0, 0);
        rank.rankList.layout(0, 0, 1080, 2000);
        rank.rankList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.like_button).performClick();
        assertTrue(await(() -> ranks.likes.getOrDefault(bea.id, java.util.Set.of()).contains(al.id)));
        RankEntry liked = rank.rankItems.get(1);
        assertTrue(liked.isLiked());
    }

    @Test
    public void chosenRankingListsByDistance() throws InterruptedException {
        long today = DateUtil.parseIsoDateMillis(DateUtil.getTodayString());
        ranks.saveDay(bea, Map.of("date", today, "steps", 4000, "distance", 3000));
        ranks.saveDay(account(cloudRule.cloud, 1502, "Cy"), Map.of("date", today, "steps", 6000, "distance", 2000));
        RankShowActivity rank = openRank();
        assertTrue(await(() -> rank.rankItems.size() == 4 && "Cy".equals(rank.rankItems.get(1).getNickname())));
        rank.findViewById(R.id.mode_select).performClick();
        Intent choose = nextStarted(rank);
        ActivityController<RankSelectActivity> select = Robolectric.buildActivity(RankSelectActivity.class, choose).setup();
        opened.add(select);
        select.get().recyclerView.measure(0, 0);
        select.get().recyclerView.layout(0, 0, 1080, 2000);
        select.get().recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick(); // distance
        select.get().findViewById(R.id.confirm_button).performClick();
        shadowOf(rank).receiveResult(choose, shadowOf(select.get()).getResultCode(), shadowOf(select.get()).getResultIntent());
        assertTrue(await(() -> rank.rankItems.size() == 4 && "Bea".equals(rank.rankItems.get(1).getNickname())));
        assertEquals(rank.getString(R.string.pk_distance), ((TextView) rank.findViewById(R.id.mode_select)).getText().toString());
    }
}
