package com.dorlebex.cubitt.main.side;

import static com.dorlebex.cubitt.testing.HomeDay.texts;
import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.thrownOnOwnThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.blog.BlogActivity;
import com.dorlebex.cubitt.heartrate.HeartRateActivity;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.side.setting.AboutUsActivity;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.HomeDay;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;


/** The side menu's help: FAQ, about with the privacy page, the weekly report; the heart rate screen's blog article. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    private static final String MAC = "C0:FF:EE:00:00:0D";
    private static final String NAME = "Watch W1 Pages";
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    @Rule
    public final HomeDay.Screens screens = new HomeDay.Screens();

    @Before
    public void setUp() throws InterruptedException {
        HomeDay.signedIn("u40", MAC, NAME);
        HomeDay.catalogue(cloudRule.cloud, 1023); // every app module: the help rows show
    }

    /** The screen a tap on the side menu's row opens. */
    private <T extends Activity> T fromSide(int row, Class<T> screen) {
        SideActivity side = screens.start(SideActivity.class, null);
        HomeDay.tap(side.findViewById(row));
        Intent intent = shadowOf(side).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screens.start(screen, intent);
    }

    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void faqIsTheAccountsFaqPageAndItsUnsolvedCallOffersFeedback() throws InterruptedException {
        NewFaqActivity faq = fromSide(R.id.side_faq_label, NewFaqActivity.class);
        String url = loaded(faq.findViewById(R.id.wv_));
        assertTrue(url, url.startsWith(cloudRule.cloud.baseUrl() + "web/faq?appId="));
        // The page calls the script bridge on the bridge's own thread.
        NewFaqActivity.JsBridge bridge = (NewFaqActivity.JsBridge) shadowOf((WebView) faq.findViewById(R.id.wv_)).getJavascriptInterface("goBack");
        assertNull(thrownOnOwnThread(() -> bridge.unsolved("")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutShowsTheAppVersionAndOpensThePrivacyPage() {
        AboutUsActivity about = fromSide(R.id.side_about_label, AboutUsActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("1.0.0(50)"));
        about.findViewById(R.id.authLayout).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        AuthorizationAct page = screens.start(AuthorizationAct.class, privacy);
        assertEquals(cloudRule.cloud.baseUrl() + "web/privacy", loaded(page.webView));
    }

    @Test
    public void weeklyReportNamesTheWeekItShows() {
        SideReportActivity report = fromSide(R.id.side_report_tile, SideReportActivity.class);
        report.findViewById(R.id.date_range_text).performClick();
        Intent calendar = shadowOf(report).getNextStartedActivityForResult().intent;
        shadowOf(report).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", "2026-01-07"));
        List<String> shown = texts(report.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("January 4 2026-January 10 2026", "Week 2")));
    }

    @Test
    @Config(qualifiers = "h2000dp") // the articles sit below the charts of a screen that does not scroll yet
    public void aBlogArticleOnTheHeartRateScreenOpensItsPage() throws InterruptedException {
        cloudRule.cloud.blogs.put(0, List.of(Map.of("id", 12, "pic", "", "title", "Resting heart rate")));
        MainActivity main = screens.start(MainActivity.class, null);
        RecyclerView cards = main.findViewById(R.id.card_list);
        assertTrue(await(() -> cards.findViewHolderForAdapterPosition(1) != null));
        HomeDay.tap(cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container)); // the heart rate card
        Intent heart = shadowOf(main).getNextStartedActivity();
        assertEquals(HeartRateActivity.class.getName(), heart.getComponent().getClassName());
        HeartRateActivity rate = screens.start(HeartRateActivity.class, heart);
        RecyclerView articles = rate.findViewById(R.id.blogList);
        assertTrue(await(() -> articles.findViewHolderForAdapterPosition(0) != null));
        assertTrue(texts(articles).contains("Resting heart rate"));
        articles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent article = shadowOf(rate).getNextStartedActivity();
        BlogActivity blog = screens.start(BlogActivity.class, article);
        assertEquals(cloudRule.cloud.baseUrl() + "web/blog?id=12", loaded(blog.findViewById(R.id.webview)));
    }
}
