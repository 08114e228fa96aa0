package com.dorlebex.cubitt.main.skin;

import static com.dorlebex.cubitt.testing.TestPhone.await;
import static com.dorlebex.cubitt.testing.TestPhone.productListKnown;
import static com.dorlebex.cubitt.testing.TestPhone.signedInWithWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.skin.view.ColorSelectSingleHistory;
import com.dorlebex.cubitt.testing.CloudRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.data.model.UserInfo;
import app.skin.theme.StyleListFragment;
import app.theme.ConfigManager;
import app.theme.ThemeManager;
import app.util.PrefsUtils;
import cloudstub.Skins;
import skin.support.content.res.SkinCompatResources;

/** The style tab: the watch's skins from the cloud, downloaded, unpacked, listed and applied. */
@RunWith(RobolectricTestRunner.class)
public class StyleTest {
    @Rule
    public final CloudRule cloudRule = new CloudRule();

    @Before
    public void setUp() {
        productListKnown();
        UserInfo user = new UserInfo();
        user.setUserId("u31");
        signedInWithWatch(user, "C0:FF:EE:00:00:31", "Watch W1");
        ConfigManager.appContext = RuntimeEnvironment.getApplication(); // the singleton outlives each test's Application
    }

    /** A skin package as the cloud keeps it: skin.json naming the colours it replaces, and its preview. */
    private static byte[] skinPackage(String background) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("skin.json"));
            zip.write(("{\"style_id\":0,\"color\":{\"main_white\":\"" + background + "\"},\"image\":{},\"other\":{}}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("style_preview.png"));
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        return out.toByteArray();
    }

    @Test
    public void watchSkinIsDownloadedListedAndApplied() throws Exception {
        cloudRule.cloud.section(Skins.class).add(7, 3, "Ocean", skinPackage("#102030"));
        cloudRule.cloud.section(Skins.class).add(8, 3, "Other watch", skinPackage("#405060"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_tab_style).performClick();
        StyleListFragment styles = main.styleFragment;
        RecyclerView list = styles.getView().findViewById(R.id.rec_theme_list);
        // The watch's one skin, then the built-in style.
        assertTrue(await(() -> styles.styleItems.size() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Ocean", ((TextView) list.getChildAt(0).findViewById(R.id.style_name)).getText().toString());
        assertEquals(main.getString(R.string.style_default), ((TextView) list.getChildAt(1).findViewById(R.id.style_name)).getText().toString());

        // A preview left with the back key keeps the saved background.
        ThemeManager.getInstance().getThemeConfig().setThemeBgColor("#223344");
        ThemeManager.getInstance().getThemeConfig().setHasBgColor(true);
        ThemeManager.getInstance().persistTheme(main);
        list.getChildAt(0).performClick();
        ShadowActivity.IntentForResult preview = shadowOf(main).getNextStartedActivityForResult();
        PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get();
        page.onBackPressed();
        shadowOf(main).receiveResult(preview.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(ThemeManager.getInstance().getThemeConfig().isHasBgColor());
        assertEquals("#223344", ThemeManager.getInstance().getThemeConfig().getThemeBgColor());

        list.getChildAt(0).performClick();
        preview = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        page = Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get();
        page.findViewById(R.id.tv_save).performClick();
        shadowOf(main).receiveResult(preview.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        assertTrue(ThemeManager.getInstance().isCustomTheme());
        assertEquals(Color.parseColor("#102030"), SkinCompatResources.getColor(main, R.color.main_white));
        assertTrue(await(() -> styles.viewBg.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) styles.viewBg.getBackground()).getColor() == Color.parseColor("#102030")));

        // Back to the built-in style: the skin's colours are dropped.
        list.getChildAt(1).performClick();
        preview = shadowOf(main).getNextStartedActivityForResult();
        page = Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get();
        page.findViewById(R.id.tv_save).performClick();
        shadowOf(main).receiveResult(preview.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(!ThemeManager.getInstance().isCustomTheme());
        assertEquals(main.getColor(R.color.main_white), SkinCompatResources.getColor(main, R.color.main_white));
    }

    @Test
    public void noSkinsLeavesTheBuiltInStyle() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_tab_style).performClick();
        assertTrue(await(() -> PrefsUtils.getString(main, "skin_map2", "").contains("7_3")));
        main.findViewById(R.id.img_tab_one).performClick();
        main.findViewById(R.id.img_tab_style).performClick();
        assertEquals(1, main.styleFragment.styleItems.size());
    }

    @Test
    public void diyColourIsPreviewedAndSavedAsATheme() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", true)).setup().get();
        Intent settings = shadowOf(main).getNextStartedActivity();
        while (settings.getComponent() == null) settings = shadowOf(main).getNextStartedActivity(); // system pages asked for first
        assertEquals(SetStyleActivity.class.getName(), settings.getComponent().getClassName());
        SetStyleActivity style = Robolectric.buildActivity(SetStyleActivity.class, settings).setup().get();
        style.findViewById(R.id.tab_diy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int themes = ThemeManager.getInstance().getThemeItems().size();

        // The first colour of the picker, then OK.
        ColorSelectSingleHistory picker = style.findViewById(R.id.csc_history);
        float x = ColorSelectSingleHistory.dpToPx(style, 20);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        style.findViewById(R.id.confirm).performClick();
        assertTrue(await(() -> {
            ShadowActivity.IntentForResult next = shadowOf(style).peekNextStartedActivityForResult();
            if (next != null && next.requestCode != 101) shadowOf(style).getNextStartedActivityForResult(); // earlier starts
            return next != null && next.requestCode == 101;
        }));
        ShadowActivity.IntentForResult preview = shadowOf(style).getNextStartedActivityForResult();
        assertEquals(PreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(0, preview.intent.getIntExtra("type", -1));

        // The preview shows the home page painted in the picked colour.
        PreviewActivity page = Robolectric.buildActivity(PreviewActivity.class, preview.intent).setup().get();
        assertTrue(await(() -> page.previewBitmap != null));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_save).getVisibility());
        page.findViewById(R.id.tv_save).performClick();
        shadowOf(style).receiveResult(preview.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // Kept as a DIY theme with its screenshot, and the screen closes.
        List<app.skin.theme.item.ThemeItem> saved = ThemeManager.getInstance().getThemeItems();
        assertEquals(themes + 1, saved.size());
        assertEquals("#93E3FC", saved.get(0).getBgColor());
        assertTrue(new File(saved.get(0).getImg()).exists());
        assertEquals("#93E3FC", ThemeManager.getInstance().getThemeConfig().getThemeBgColor());
        assertTrue(style.isFinishing());
    }
}
