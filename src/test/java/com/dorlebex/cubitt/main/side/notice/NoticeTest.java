package com.dorlebex.cubitt.main.side.notice;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.side.SideActivity;
import com.dorlebex.cubitt.main.side.leaderboard.pk.RankShowActivity;
import com.dorlebex.cubitt.main.side.notice.notification.MyFirebaseMessagingService;
import com.dorlebex.cubitt.testing.CloudRule;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.config2.ApiConfig;
import app.data.db.DataManager;
import app.data.entity.Notice;
import app.data.model.UserInfo;
import app.net.AppConfig;
import app.notice.NoticeManager;
import app.util.PrefsUtils;
import cloudstub.CloudStub;
import cloudstub.Surveys;
import device.sync.DeviceInfoManager;

/** Surveys and pushed messages: the tip on the home screen, the notice list of the side menu, and where a tap goes. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private CloudStub.User account;

    @Before
    public void signedIn() throws InterruptedException {
        CloudStub cloud = cloudRule.cloud;
        account = new CloudStub.User();
        account.id = 77;
        account.account = "ada@example.com";
        cloud.users.put(account.id, account);
        UserInfo user = new UserInfo();
        user.setUserId("u77");
        user.setWebId("77");
        DataManager.getInstance().saveUser(user);
        PrefsUtils.putString(app, "CURRENT_USER_ID", "u77");
        AppConfig.getInstance().updateUser("77", "1.1.0.7");
        // The product info with its web pages, as the app fetches it, then the configs rebuilt as at start.
        PrefsUtils.putString(app, "SAVE_BLE_MSG1", "");
        DeviceInfoManager.getInstance().requestDeviceInfo(app);
        assertTrue(await(() -> PrefsUtils.getString(app, "SAVE_BLE_MSG1", "").contains("web/question")));
        ApiConfig.getInstance().init(app);
    }

    /** The system hands the last broadcast to the receiver it names. */
    private void notificationTapped() throws Exception {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        ((BroadcastReceiver) Class.forName(broadcast.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                .onReceive(app, broadcast);
    }

    @Test
    public void openSurveyShowsItsTipAndStaysInTheNoticeList() throws Exception {
        long open = System.currentTimeMillis() + 86_400_000L;
        cloudRule.cloud.section(Surveys.class).add(77, 7, open);
        cloudRule.cloud.section(Surveys.class).add(77, 8, System.currentTimeMillis() - 1000).put("status", 0); // ended: listed, no tip
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.service_show_tip_txt), ((TextView) tip.findViewById(R.id.tv_description)).getText().toString());
        tip.findViewById(R.id.tv_ok).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(cloudRule.cloud.baseUrl() + "web/question?id=7&userId=77", page.getStringExtra("url"));
        assertTrue(!PrefsUtils.getBoolean(app, "FIRST_NOTICE_SURVEY", true));

        // Both surveys are in the side menu's notice list; opening one goes to its page.
        SideActivity side = Robolectric.buildActivity(SideActivity.class).setup().get();
        side.findViewById(2131297704).performClick();
        Intent list = shadowOf(side).getNextStartedActivity();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, list).setup().get();
        RecyclerView rows = notices.findViewById(R.id.rv_notice);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_notice_title);
        assertEquals(notices.getString(R.string.notice_survey_title), title.getText().toString());
        rows.getChildAt(0).performClick();
        notificationTapped();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("url").contains("web/question?id="));
    }

    @Test
    public void emptyNoticeListSaysSo() {
        PrefsUtils.putString(app, "CURRENT_USER_ID", "u78"); // a user with no notices
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) notices.findViewById(R.id.rv_notice)).getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, notices.findViewById(R.id.tv_notice_empty).getVisibility());
    }

    private static RemoteMessage push(String title, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1"); // a message with a notification part
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", title + " body");
        bundle.putString(key, value);
        return new RemoteMessage(bundle);
    }

    @Test
    public void pushedMessageShowsANotificationWhoseTapOpensItsPage() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(push("New faces", "url", "http://127.0.0.1/web/blog?id=3"));
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New faces", shadowOf(shown).getContentTitle().toString());
        shown.contentIntent.send();
        notificationTapped();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/web/blog?id=3", web.getStringExtra("url"));

        service.onMessageReceived(push("Update", "shop", "1"));
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        notificationTapped();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().contains("id=com.dorlebex.cubitt"));

        NoticeManager.getInstance().saveConfig(NoticeManager.getInstance().loadConfig()); // notices on (the default)
        service.onMessageReceived(push("Ranks", "page",
                "{\"android\":{\"packname\":\"com.dorlebex.cubitt\",\"name\":\"" + RankShowActivity.class.getName() + "\",\"page\":\"rank\"}}"));
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        notificationTapped();
        assertEquals(RankShowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Every message is kept as the user's notice (type 0; surveys are type 1).
        List<Notice> kept = DataManager.getInstance().getNotices("u77");
        kept.removeIf(notice -> notice.getType() != 0);
        assertEquals(3, kept.size());
        assertNotNull(kept.get(0).getPage());
    }

    @Test
    public void localPkNoticeOpensTheRanking() throws Exception {
        NoticeManager.getInstance().showNotification(app, "Your PK ends soon", "PK");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        notificationTapped();
        assertEquals(RankShowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
