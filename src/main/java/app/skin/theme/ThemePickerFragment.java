/*
 * Lets the user build a background theme in three ways: pick a saved theme from a horizontal list
 * to preview or delete, pick a color or one of the preset background blocks in the Color panel, or
 * pick an image in the Drawable panel. Each choice is written both as a SkinCompatUserThemeManager
 * override and into the ThemeConfig from ThemeManager, which is then handed to the host
 * SetStyleActivity for preview. onCreateView must bind every view before setupViews runs, because
 * setup reads themeList, colorList and colorHistoryPicker. The fields selectedColor, selectedKind,
 * selectedIndex and pendingImagePath are filled by listeners and read only when the user confirms.
 * Picked images arrive as EventBus events while the fragment is registered.
 */
package app.skin.theme;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.skin.PreviewActivity;
import com.dorlebex.cubitt.main.skin.SetStyleActivity;
import com.dorlebex.cubitt.main.skin.view.ColorSelectSingleHistory;

import app.dialog.DialogManager;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.ImageUtils;
import app.event.ImageSelectEvent;
import app.skin.theme.adapter.ColorAdapter;
import app.skin.theme.adapter.ThemeAdapter;
import app.skin.theme.item.ColorItem;
import app.skin.theme.item.ThemeItem;
import app.skin.theme.listener.ItemActionListener;
import app.theme.ThemeConfig;
import app.theme.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

public class ThemePickerFragment extends Fragment implements ItemActionListener, View.OnClickListener {

    // Theme list data
    public ThemeAdapter themeAdapter;
    /**
     * Replaced by each setupThemeList call, so code holding the old list reference will not see
     * later reloads.
     */
    public List<ThemeItem> themes = new ArrayList<>();
    public RecyclerView themeList;
    public TextView colorTab;
    public TextView drawableTab;
    public ConstraintLayout emptyHolder;
    public ConstraintLayout confirmButton;
    public ConstraintLayout colorPanel;
    public ConstraintLayout drawablePanel;
    public TextView pickImageButton;
    public ConstraintLayout applyImageButton;
    public NestedScrollView scrollContainer;
    public ConstraintLayout emptyPlaceholder;
    public RecyclerView colorList;
    public ColorSelectSingleHistory colorHistoryPicker;

    /**
     * Empty means no color was picked, so applySelectedTheme adds no color overrides; the picker
     * callback fills it with a hex string.
     */
    public String selectedColor = "";

    /**
     * Taken from ThemeManager in setupViews; applySelectedTheme and applyImagePath write into this
     * same object before passing it to the preview.
     */
    public ThemeConfig themeConfig;
    /**
     * Null until an ImageSelectEvent arrives; applyImagePath ignores it while empty or null.
     */
    public String pendingImagePath;

    public ColorAdapter colorAdapter;
    /**
     * Starts at 0 and becomes 2 only when a preset block is selected; deselecting resets
     * selectedIndex but leaves this at 2.
     */
    public int selectedKind = 0;
    /**
     * Position of the selected preset block, or -1 for none; applySelectedTheme turns position p
     * into the file theme_bg_(p+1).png.
     */
    public int selectedIndex = -1;
    public List<ColorItem> colorItems = new ArrayList<>();

    /**
     * Rebuilds the preset list as exactly three unselected entries and clears the selection, so
     * positions 0 to 2 map to theme_bg_1.png to theme_bg_3.png.
     */
    public final void resetColorItems() {
        colorItems.clear();
        selectedIndex = -1;
        colorItems.add(new ColorItem(0, 1, "", false));
        colorItems.add(new ColorItem(0, 3, "", false));
        colorItems.add(new ColorItem(0, 2, "", false));
    }

    /**
     * INVISIBLE rather than GONE keeps the list's layout space, so the placeholder swaps in
     * without the page shifting.
     */
    public final void refreshEmptyState() {
        if (themes.size() == 0) {
            themeList.setVisibility(View.INVISIBLE);
            emptyPlaceholder.setVisibility(View.VISIBLE);
        } else {
            themeList.setVisibility(View.VISIBLE);
            emptyPlaceholder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Public accessor for the ThemeConfig being edited.
     */
    public ThemeConfig getStyleConfig() {
        return this.themeConfig;
    }

    /**
     * Public accessor for the parent SetStyleActivity, or null when detached.
     */
    public SetStyleActivity getSetStyleActivity() {
        // Any host other than SetStyleActivity makes the cast throw; callers that run after a
        // delay must handle the null returned once the fragment is detached.
        return (getActivity() != null)
                ? (SetStyleActivity) getActivity()
                : null;
    }

    public final void setupColorList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorList.setLayoutManager(layoutManager);
        resetColorItems();

        // Handles clicks on preset blocks only; its delete callback is left empty, so presets
        // cannot be removed.
        colorAdapter = new ColorAdapter(getActivity(), this.colorItems, new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                // "selectedIndex" tracks which background block is currently selected
                selectedIndex = position;

                // Iterate all entries to update selection state
                // (each item is removed and re-added at the same position)
                for (int i = 0; i < colorItems.size(); i++) {
                    // Removing and re-adding at index i leaves the order unchanged, so the loop
                    // only rewrites each item's selected flag.
                    ColorItem item = colorItems.remove(i);

                    if (i == position) {
                        // Clicking toggles selection state
                        item.setSelected(!item.isSelected());
                        // Example: tapping block 1 while it is already selected clears it and sets
                        // selectedIndex to -1; tapping it again selects it and sets selectedKind
                        // to 2.
                        if (item.isSelected()) {
                            selectedKind = 2; // kind 2 = a preset background is selected
                        } else {
                            selectedIndex = -1;
                        }
                    } else {
                        item.setSelected(false);
                    }

                    colorItems.add(i, item);
                }
                colorAdapter.notifyDataSetChanged();
            }

            @Override
            public void delete(int position) {

            }
        });
        colorList.setAdapter(colorAdapter);
    }

    public void setupThemeList() {
        // fill the theme items
        themes = ThemeManager.getInstance().getThemeItems();
        // Falls back to an empty list so that the adapter and refreshEmptyState never see null.
        if (themes == null) {
            themes = new ArrayList<>();
        }

        // display the theme items in the themeList
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.themeList.setLayoutManager(layoutManager);
        themeAdapter = new ThemeAdapter(getActivity(), themes, this);
        this.themeList.setAdapter(themeAdapter);
        refreshEmptyState();
    }

    /** Reloads the theme list, e.g. after SetStyleActivity saved a new theme. */
    public void refresh() {
        // themeList is null until onCreateView runs, so calls made before the view exists do
        // nothing.
        if (themeList != null) {
            setupThemeList();
        }
    }

    public final void setupViews() {
        themeConfig = ThemeManager.getInstance().getThemeConfig();

        setupThemeList();

        // Listen for color picks from the ColorSelectSingleHistory widget
        colorHistoryPicker.setOnSelectCallBack(new ColorSelectSingleHistory.SingleColorSelectListener() {
            @Override
            public void onColorSelected(String colorHex) {
                selectedColor = colorHex;
            }
        });

        // Runs after setupThemeList and the picker callback, so color selection state starts fresh
        // each time the view is built.
        setupColorList();
    }

    public final void applySelectedTheme() {
        SetStyleActivity parent = getSetStyleActivity();
        // The loading dialog stays up until the delayed task below runs about 1000 ms later.
        parent.showLoadingDialog();

        // Clear all existing dynamic skin overrides
        SkinCompatUserThemeManager.get().clearDrawables();
        // Clearing first means only the choices made in this session remain; a color and a preset
        // block can both be applied at once.
        SkinCompatUserThemeManager.get().clearColors();

        // If a preset background block is selected (kind=2), load the corresponding theme_bg file
        if (this.selectedKind == 2) {
            File veinsDir = new File(FacebookSdk.getCacheDir(), "veins");
            if (veinsDir.exists()) {
                // Example: selectedIndex 0 loads theme_bg_1.png; if the veins folder or the file
                // is missing, no background is applied and the config is left unchanged.
                File themeBgFile = new File(veinsDir, "theme_bg_" + (this.selectedIndex + 1) + ".png");
                if (themeBgFile.exists()) {
                    SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.icon_theme_bg, themeBgFile.getAbsolutePath());
                    themeConfig.setHasBgDrawable(true);
                    themeConfig.setThemeBgPath(themeBgFile.getAbsolutePath());
                }
            }
        }

        // If user picked a color from the color picker
        if (!TextUtils.isEmpty(selectedColor)) {
            SkinCompatUserThemeManager.get().addColorState(R.color.main_white, selectedColor);
            SkinCompatUserThemeManager.get().addColorState(R.color.main_black, selectedColor);
            // Also derive a variant with alpha "ee" inserted after the leading character
            String lightColor = selectedColor.substring(0, 1) + "ee" + selectedColor.substring(1);
            SkinCompatUserThemeManager.get().addColorState(R.color.main_hint_light, lightColor);
            // Save to ThemeConfig
            themeConfig.setHasBgColor(true);
            themeConfig.setThemeBgColor(selectedColor);
        }

        // Return to main fragment, then after 1s dismiss the loading dialog and show preview
        parent.showMainFragment();
        // The Handler is bound to the thread that handles the click, so the task runs on that
        // thread's message loop.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the user has left the screen the fragment has no host, and nothing is shown.
                if (getSetStyleActivity() == null) {
                    return;
                }
                getSetStyleActivity().dismissLoadDialog();
                // Show the preview with the new theme applied
                getSetStyleActivity().showPreview(themeConfig);
            }
        }, 1000L);
    }

    /**
     * Unlike applySelectedTheme this clears no earlier overrides and shows no loading dialog; it
     * previews right away.
     */
    public final void applyImagePath() {
        if (!TextUtils.isEmpty(pendingImagePath)) {
            SkinCompatUserThemeManager.get().addDrawablePath(R.drawable.icon_theme_bg, pendingImagePath);
            themeConfig.setHasBgDrawable(true);
            themeConfig.setThemeBgPath(pendingImagePath);
            getSetStyleActivity().showPreview(themeConfig);
        }
    }

    @Override
    public void onItemClick(int position) {
        // -1 is not a list index; it is a special value from ThemeAdapter that scrolls the page so
        // the editor panels below come into view.
        if (position == -1) {
            // Position -1 scrolls the page down by 250dp
            scrollContainer.scrollTo(0, DensityUtils.dp2px(getActivity(), 250.0f));
        } else {
            ThemeItem item = this.themes.get(position);

            // Make the selected custom theme current and show preview
            ThemeManager.getInstance().setCurrentThemeId(item.getStyleId());
            ThemeConfig config = ThemeManager.getInstance().getThemeConfig();

            // If the theme has custom background drawable or color, apply them directly
            if (!TextUtils.isEmpty(item.getBgDrawable())) {
                config.setHasBgDrawable(true);
                config.setThemeBgPath(item.getBgDrawable());
            }

            if (!TextUtils.isEmpty(item.getBgColor())) {
                config.setHasBgColor(true);
                config.setThemeBgColor(item.getBgColor());
            }

            // Open PreviewActivity with the selected theme config
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            // Type 2 marks a saved custom theme; StyleListFragment passes 1 for its list.
            intent.putExtra("type", 2);
            intent.putExtra("path", item.getImg());
            intent.putExtra("style", item.getStyleId());
            intent.putExtra("config", config);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void delete(final int position) {
        // Positions outside the list are ignored.
        if (position < this.themes.size()) {
            final ThemeItem item = this.themes.get(position);

            // If the theme being deleted is the one currently applied,
            // show a message instead of deleting it.
            ThemeConfig current = ThemeManager.getInstance().getThemeConfig();
            // Prefixing "" turns null into "null", so two null values count as equal. Example: the
            // current theme has a color but a null path, and the item has the same color and a
            // null drawable; both sides give "null", the item counts as current, and it is not
            // deleted.
            if (("" + current.getThemeBgColor()).equals("" + item.getBgColor())
                    && ("" + current.getThemeBgPath()).equals("" + item.getBgDrawable())) {
                DialogManager.getInstance().showSingleActionDialog(getActivity(), getString(R.string.cannot_delete_curent_theme));
                return;
            }

            DialogManager.getInstance().showConfirmDialog(getActivity(), getString(R.string.delete_this_theme), getString(R.string.cancel), getString(R.string.delete_purpose));
            // The callback is set after the dialog is shown, and the DialogManager singleton holds
            // only one callback, so a later dialog's callback replaces this one.
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    // Removes the item from the local list first, then from ThemeManager's store;
                    // the empty state is refreshed before the adapter redraws.
                    themes.remove(position);
                    DialogManager.getInstance().dismissAll();
                    ThemeManager.getInstance().removeTheme(item);
                    refreshEmptyState();
                    themeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancel() {
                    DialogManager.getInstance().dismissAll();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // emptyHolder is also registered with this listener, but its clicks match no branch and
        // are ignored.
        if (v.getId() == R.id.tv_color) {
            // Highlight the "Color" tab -> show the color picker panel
            colorTab.setBackground(DrawableUtils.createBackground(
                    DensityUtils.dp2px(getActivity(), 1.0f),
                    DensityUtils.dp2px(getActivity(), 20.0f), 0,
                    SkinCompatResources.getColor(getActivity(), R.color.transparent),
                    SkinCompatResources.getColor(getActivity(), R.color.theme_voilet_transparent)));
            new StateListDrawable().getConstantState();
            drawableTab.setBackgroundColor(Color.parseColor("#00000000"));
            drawablePanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_drawable) {
            // Highlight the "Drawable" tab -> show the image/drawable picker panel
            drawableTab.setBackground(DrawableUtils.createBackground(
                    DensityUtils.dp2px(getActivity(), 1.0f),
                    DensityUtils.dp2px(getActivity(), 20.0f), 0,
                    SkinCompatResources.getColor(getActivity(), R.color.transparent),
                    SkinCompatResources.getColor(getActivity(), R.color.theme_voilet_transparent)));
            colorTab.setBackgroundColor(Color.parseColor("#00000000"));
            drawablePanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
        } else if (v.getId() == R.id.confirm) {
            // Applies the preset block and the color picked in the Color panel.
            applySelectedTheme();
        } else if (v.getId() == R.id.tv_drawable_image) {
            // Pick a background image
            ImageUtils.pickImage(this.getSetStyleActivity(), 1001);
        } else if (v.getId() == R.id.confirm_image) {
            // Usually reached through performClick in onEventMessage once an image has been
            // picked.
            applyImagePath();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_theme_picker, container, false);

        // Bind all views
        this.themeList = root.findViewById(R.id.rec_theme_list);
        this.colorTab = root.findViewById(R.id.tv_color);
        this.drawableTab = root.findViewById(R.id.tv_drawable);
        this.emptyHolder = root.findViewById(R.id.empty);
        this.confirmButton = root.findViewById(R.id.confirm);
        this.colorPanel = root.findViewById(R.id.panel_color);
        this.drawablePanel = root.findViewById(R.id.panel_drawable);
        this.pickImageButton = root.findViewById(R.id.tv_drawable_image);
        this.applyImageButton = root.findViewById(R.id.confirm_image);
        this.scrollContainer = root.findViewById(R.id.scroll);
        this.emptyPlaceholder = root.findViewById(R.id.empty_place_holder);
        this.colorList = root.findViewById(R.id.rec_color_list);
        this.colorHistoryPicker = root.findViewById(R.id.csc_history);

        // Set click listeners
        this.colorTab.setOnClickListener(this);
        this.drawableTab.setOnClickListener(this);
        this.emptyHolder.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.pickImageButton.setOnClickListener(this);
        this.applyImageButton.setOnClickListener(this);

        setupViews();

        // Register with EventBus to receive ImageSelectEvent
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Default: highlight the "Color" tab
        this.colorTab.setBackground(DrawableUtils.createBackground(
                0,
                DensityUtils.dp2px(getActivity(), 20.0f), 0,
                0,
                SkinCompatResources.getColor(getActivity(), R.color.theme_voilet_transparent)));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; it ends only when the fragment itself is
        // destroyed, not when its view is.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ImageSelectEvent event) {
        if (event.getPath() != null) {
            String imagePath = event.getPath();
            File imageFile = new File(imagePath);
            // The path is stored even if the file does not exist, but only an existing file
            // triggers the automatic apply.
            this.pendingImagePath = imagePath;
            if (imageFile.exists() && this.pickImageButton != null) {
                this.pickImageButton.setText(imageFile.getName());
                // Goes through onClick to applyImagePath, so a picked image is previewed right
                // away with no extra tap.
                this.applyImageButton.performClick();
            }
        }
    }

}
