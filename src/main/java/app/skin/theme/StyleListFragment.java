package app.skin.theme;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.skin.PreviewActivity;

import app.core.feature.skin.theme.listener.SkinListener;
import app.home.base.BaseFragment;
import app.skin.theme.adapter.StyleAdapter;
import app.skin.theme.item.StyleListItem;
import app.skin.theme.listener.OnBlogClickListener;
import app.skin.theme.listener.StyleChangeListener;
import app.theme.ConfigManager;
import app.theme.ThemeConfig;
import app.theme.ThemeItem;
import app.theme.ThemeManager;
import app.synolio.SynoLioResponse;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

/**
 * Fragment that shows the available style themes:
 * 1. Theme items from ConfigManager
 * 2. Styles saved in PrefsUtils ("style_list")
 * - Tapping a theme item opens PreviewActivity.
 */
public class StyleListFragment extends BaseFragment implements OnBlogClickListener, SkinListener {

    // Background color view
    public View viewBg;

    // List of style items (themeItems + saved items)
    public List<StyleListItem> styleItems = new ArrayList<>();

    public String lastStyleJson = "";
    public String lastIdStr = "";
    // Style adapter and recycler view
    public StyleAdapter styleAdapter;
    public RecyclerView styleListView;
    public ImageView imgEmpty;
    public TextView tvEmpty;

    // List click callback
    @Override
    public void onBlogClick(int position) {
        // Reset the background settings of the current theme config
        // and open a Preview activity for the selected style.
        Log.d("ThemeLog", "onCallBacK: ");
        // The shared config's background fields are cleared first, so a preset style previews
        // without a leftover custom color or image.
        ThemeConfig config = ThemeManager.getInstance().getThemeConfig();
        config.setThemeBgColor("");
        config.setThemeBgPath("");
        config.setHasBgColor(false);
        config.setHasBgDrawable(false);

        // position must be a valid index into styleItems.
        StyleListItem styleListItem = styleItems.get(position);

        // mark whether this theme is custom
        config.setOtherTheme(styleListItem.isCustom());
        config.setOtherThemeId(styleListItem.getCustomId());

        // Open the Preview screen
        Intent previewIntent = new Intent(getActivity(), PreviewActivity.class);
        previewIntent.putExtra("type", 1);
        previewIntent.putExtra("style", styleListItem.getIndex());
        previewIntent.putExtra("path", styleListItem.getImg());
        previewIntent.putExtra("config", config);
        startActivityForResult(previewIntent, 101);
    }

    public final void applyBackground() {
        this.viewBg.setBackgroundColor(SkinCompatResources.getColor(getActivity(), R.color.main_white));
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBlackStateBar();
            ((MainActivity) getActivity()).changeThemeBack();
        }
    }

    public final void loadStyles() {
        // Combines both ids, so changing either one forces a redraw even when the list content is
        // identical.
        String idStr = ThemeManager.getInstance().getCurrentThemeId() + "__" + ThemeManager.getInstance().getThemeConfig().getOtherThemeId();

        // theme items from ConfigManager
        List<ThemeItem> themeItems = ConfigManager.getInstance().getThemes();
        Log.d("ThemeLog", "refreshData:  config 1");
        if (themeItems != null) {
            Log.d("ThemeLog", "refreshData:  config 2 " + themeItems.size());
            // saved styles
            List<StyleListItem> saved = (List) PrefsUtils.getObject(getActivity(), "style_list");
            // With no saved styles the displayed list is left untouched, even if the theme items
            // changed.
            if (saved != null && saved.size() > 0) {
                // The list is rebuilt from scratch on each call, so repeated show/hide cycles
                // never duplicate entries.
                styleItems.clear();
                // Theme items are listed first, followed by saved items.
                for (ThemeItem ti : themeItems) {
                    // Theme items are marked custom (true), use index 0, and carry their own id.
                    styleItems.add(new StyleListItem(ti.getPreviewImg(), ti.getName(), ti.getStyle(), 0, true, ti.getId()));
                }
                styleItems.addAll(saved);
                Gson gson = new Gson();
                // The serialized list serves as a content fingerprint. The adapter is notified
                // only when it or idStr changed.
                String json = gson.toJson(styleItems);
                if (!this.lastStyleJson.equals(json) || !idStr.equals(this.lastIdStr)) {
                    styleAdapter.notifyDataSetChanged();
                }
                this.lastStyleJson = json;
                this.lastIdStr = idStr;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) { // 101 = PreviewActivity result
            // 0 is Activity.RESULT_CANCELED. A cancelled preview changes nothing: the saved theme,
            // whose background onBlogClick cleared in the live config, is put back.
            if (resultCode == 0) {
                ThemeManager.getInstance().restoreTheme(getActivity());
                return;
            }

            // Remove and re-insert the first item to refresh the list.
            // After a 500ms delay, update the background color and show a toast confirmation.
            StyleListItem item = styleItems.remove(0);
            styleAdapter.notifyDataSetChanged();
            styleItems.add(0, item);
            styleAdapter.notifyDataSetChanged();

            // Extras are read but not used
            if (data != null) {
                data.getBooleanExtra("save", false);
                data.getIntExtra("style", 0);
            }

            // Persisted right away, before the delayed background update and toast.
            ThemeManager.getInstance().persistTheme(getActivity());

            // handler is inherited from BaseFragment.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Apply the theme color to the fragment background
                    applyBackground();
                    // Uses the application context for the toast, not the activity.
                    Toast.makeText(HitFitApplication.getInstance(), getString(R.string.usr_msg_save_successful), Toast.LENGTH_SHORT).show();
                }
            }, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_style_list, container, false);

        // Obtain view references
        styleListView = rootView.findViewById(R.id.rec_theme_list);
        viewBg = rootView.findViewById(R.id.view_bg);
        imgEmpty = rootView.findViewById(R.id.img_empty_holder);
        tvEmpty = rootView.findViewById(R.id.tv_empty_holder_info);
        // Hide the empty holder image
        imgEmpty.setVisibility(View.GONE);
        tvEmpty.setText(getString(R.string.empty_info_style));

        // Add any saved styles from PrefsUtils into the initial display list
        List<StyleListItem> saved = (List) PrefsUtils.getObject(getActivity(), "style_list");
        if (saved != null && saved.size() > 0) {
            // The first display holds saved styles only. Theme items are prepended when loadStyles
            // runs on onHiddenChanged(false).
            styleItems.addAll(saved);
        }

        // Initialize adapter with the style list and click callback
        styleAdapter = new StyleAdapter(styleListView.getContext(), this.styleItems, this);

        // Use Staggered grid layout with 2 columns
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        styleListView.setLayoutManager(layoutManager);
        styleListView.setAdapter(styleAdapter);
        ConfigManager.getInstance().fetchSkins(this);

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadStyles();
        }
    }

    /** The watch's skins are downloaded and unpacked: list them with the styles. */
    @Override
    public void onSkinReady(SynoLioResponse entity) {
        if (isAdded()) {
            loadStyles();
        }
    }

    public void onThemeChanged(StyleChangeListener listener) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
