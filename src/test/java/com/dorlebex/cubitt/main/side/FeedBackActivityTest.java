package com.dorlebex.cubitt.main.side;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.thrownOnOwnThread;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.testing.CloudRule;
import com.dorlebex.cubitt.testing.HomeDay;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import cloudstub.Feedback;
import cloudstub.FileStore;

/** Feedback from the side menu: the form, its log and photos uploaded to the store, the feedback sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private static final String MAC = "C0:FF:EE:00:00:0C";
    private static final String NAME = "Watch W1 Help";
    @Rule
    public final CloudRule cloudRule = new CloudRule();
    @Rule
    public final HomeDay.Screens screens = new HomeDay.Screens();

    @Before
    public void setUp() throws InterruptedException {
        HomeDay.signedIn("u30", MAC, NAME);
        HomeDay.catalogue(cloudRule.cloud, 0);
    }

    /** The side menu's feedback row opens the form; the user describes the fault and types the firmware. */
    private FeedBackActivity openForm() {
        SideActivity side = screens.start(SideActivity.class, null);
        HomeDay.tap(side.findViewById(R.id.side_feedback_label));
        Intent form = shadowOf(side).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), form.getComponent().getClassName());
        FeedBackActivity feedback = screens.start(FeedBackActivity.class, form);
        assertEquals(NAME, ((EditText) feedback.findViewById(R.id.feedback_bluetooth)).getText().toString());
        ((EditText) feedback.findViewById(R.id.feedback_description)).setText("The watch lost its steps overnight");
        ((EditText) feedback.findViewById(R.id.feedback_firm_ver)).setText("1.0.2");
        return feedback;
    }

    /** A photo picked through the add tile. */
    private static File addPhoto(FeedBackActivity feedback) throws IOException, InterruptedException {
        File photo = new File(feedback.getCacheDir(), "face.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        RecyclerView grid = feedback.findViewById(R.id.feedback_recycler_view);
        assertTrue(await(() -> grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void feedbackGoesToTheCloudWithItsLogAndPhotoInTheStore() throws Exception {
        FeedBackActivity feedback = openForm();
        File photo = addPhoto(feedback);
        feedback.findViewById(R.id.common_top_right).performClick();
        assertTrue(await(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());

        Map<String, Object> sent = cloudRule.cloud.section(Feedback.class).received.get(0);
        assertEquals("The watch lost its steps overnight", sent.get("description"));
        assertEquals("1.0.2", sent.get("firmVer"));
        assertEquals("1030", sent.get("userId"));
        assertEquals("nora@example.com", sent.get("contact"));
        String log = (String) sent.get("log");
        assertTrue(log, log.contains("log_1030_"));
        File[] written = new File(feedback.getCacheDir(), "HitFit_Pro_Log").listFiles();
        assertArrayEquals(Files.readAllBytes(written[0].toPath()), fetch(log));
        String pic = (String) sent.get("pic");
        assertTrue(pic, pic.endsWith(","));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(pic.substring(0, pic.length() - 1)));
        assertEquals(2, cloudRule.cloud.section(FileStore.class).objects.size());
    }

    @Test
    public void uploadsTheStoreRefusesLeaveTheFeedbackWithoutLogOrPhoto() throws Exception {
        cloudRule.cloud.section(FileStore.class).keySeconds = 0; // every key has expired by the time the file is put
        FeedBackActivity feedback = openForm();
        addPhoto(feedback);
        feedback.findViewById(R.id.common_top_right).performClick();
        assertTrue(await(feedback::isFinishing));
        Map<String, Object> sent = cloudRule.cloud.section(Feedback.class).received.get(0);
        assertNull(sent.get("log"));
        assertEquals("", sent.get("pic"));
        assertTrue(cloudRule.cloud.section(FileStore.class).objects.isEmpty());
    }

    @Test
    public void aBlankFieldSendsNothingAndAFailedSendKeepsTheFormOpen() throws Exception {
        FeedBackActivity feedback = openForm();
        EditText contact = feedback.findViewById(R.id.feedback_userinfo);
        contact.setText("");
        feedback.findViewById(R.id.common_top_right).performClick();
        assertEquals(feedback.getString(R.string.fill_full), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        contact.setText("nora@example.com");
        cloudRule.cloud.stop(); // no network: neither the log nor the feedback gets through
        feedback.findViewById(R.id.common_top_right).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(await(() -> !loading.isShowing()));
        assertFalse(feedback.isFinishing());
        assertTrue(cloudRule.cloud.section(Feedback.class).received.isEmpty());
    }

    @Test
    public void theFormsFaqRowOpensTheAccountsFeedbackPageAndItsUploadReportShows() throws InterruptedException {
        FeedBackActivity feedback = openForm();
        feedback.findViewById(R.id.faq_tv_text).performClick();
        Intent page = shadowOf(feedback).getNextStartedActivity();
        assertEquals(cloudRule.cloud.baseUrl() + "web/feedback?faqId=73&lang=3&appId=4&faqType=1", page.getStringExtra("url"));
        NewFeedBackActivity web = screens.start(NewFeedBackActivity.class, page);
        assertEquals(page.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
        // The page reports its log upload from the script bridge's own thread.
        NewFeedBackActivity.FeedBackJsBridge bridge = (NewFeedBackActivity.FeedBackJsBridge) shadowOf(web.webView).getJavascriptInterface("goBack");
        assertNull(thrownOnOwnThread(() -> bridge.logStatus(1, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(web.getString(R.string.chatbot_upload_log_success), ShadowToast.getTextOfLatestToast());
        assertTrue(web.isFinishing());
    }
}
