/*
 * Lays out a full-width home card from the first item of a list. setItems stores the list and
 * calls bindItems. bindItems makes the container clickable, then resets the background and either
 * loads a remote image through Glide or tints the default with the item's color. It then shows or
 * hides the text, icon and button views by CellType. A tap reports the first item's index to the
 * IndexCallback set through setListener.
 */
package app.ui.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorlebex.cubitt.R;

import app.dialog.CommonUtil;
import app.home.adapter.callback.IndexCallback;
import app.home.model.CardItem;
import app.home.model.CellType;
import app.theme.ThemeManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class SingleItemViewHolder extends RecyclerView.ViewHolder implements SkinCompatSupportable, View.OnClickListener {

    public Context context;

    public ConstraintLayout container;
    public TextView titleText;
    public TextView subtitleText;

    public TextView secondaryText;
    public TextView secondaryTitle;

    public ImageView iconView;
    public RelativeLayout tintButton;
    public ImageView buttonIcon;

    public List<CardItem> items;

    /**
     * Captured once in the constructor and put back at the start of every loadBackground, so an
     * image loaded for an earlier item does not stay on a recycled card.
     */
    private Drawable defaultBackground;

    /**
     * Kept so the next loadBackground can cancel a request that has not finished yet.
     */
    private CustomTarget<Drawable> backgroundTarget;

    /**
     * Scales by densityDpi / 160 and adds 0.5 before the int cast to round. For example, 16 dp at
     * 480 dpi is 16 × 3 + 0.5 = 48.5, which gives 48 px.
     */
    public int dpToPx(Context c, float dp) {
        DisplayMetrics displayMetrics = c.getResources().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.densityDpi / 160f) + 0.5f);
        return px;
    }

    /**
     * Clears the old target first, so a late image from a previous item cannot overwrite this one.
     * The default background then shows while the new image loads.
     */
    public final void loadBackground(CardItem item, View view) {
        if (backgroundTarget != null) {
            Glide.with(context).clear(backgroundTarget);
            backgroundTarget = null;
        }
        view.setBackground(defaultBackground);
        if (!CommonUtil.isBlank(item.getBackgroundUrl())) {
            backgroundTarget = Glide.with(context).load(item.getBackgroundUrl()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            // This reads the default background just set above. The cast requires that it be a
            // GradientDrawable.
            GradientDrawable background = (GradientDrawable) view.getBackground();
            if (item.getBackgroundColorRes() != 0) {
                int bgColor = SkinCompatResources.getColor(context, item.getBackgroundColorRes());
                // A resolved color of 0 is skipped and leaves the drawable's current color.
                if (bgColor != 0) {
                    // mutate() keeps the new color on this view instead of on every view that uses
                    // the same drawable resource.
                    background.mutate();
                    background.setColor(bgColor);
                }
            }
        }
    }

    /**
     * Nothing changes for a null item, a null background or a color resource of 0. Otherwise the
     * button's GradientDrawable is mutated and recolored.
     */
    public final void tintButton(RelativeLayout button, CardItem  item) {
        if (item != null) {
            GradientDrawable backgroundDrawable = (GradientDrawable) button.getBackground();
            if (backgroundDrawable != null && item.getButtonColorRes() != 0) {
                backgroundDrawable.mutate();
                backgroundDrawable.setColor(SkinCompatResources.getColor(context, item.getButtonColorRes()));
                button.setBackground(backgroundDrawable);
            }
        }
    }

    public SingleItemViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();

        container = itemView.findViewById(R.id.container);
        titleText = itemView.findViewById(R.id.title_txt);
        subtitleText = itemView.findViewById(R.id.txt);
        tintButton = itemView.findViewById(R.id.tint_button);
        buttonIcon = itemView.findViewById(R.id.button_icon);
        secondaryTitle = itemView.findViewById(R.id.title_txt_2);
        secondaryText = itemView.findViewById(R.id.txt_2);
        iconView = itemView.findViewById(R.id.icon);
        // Read right after the view is found, before any bind has changed it.
        defaultBackground = container.getBackground();
    }

    public IndexCallback listener;
    public void setListener(IndexCallback callback) {
        this.listener = callback;
    }

    /**
     * A null or empty list leaves every view as it was. Only items[0] is shown.
     */
    public final void bindItems() {


        if (items != null && items.size() > 0) {

            container.setOnClickListener(this);

            CardItem item = items.get(0);

            loadBackground(item, container);

            // iconView first gets the button icon when one is set. ICON_DATA later replaces it
            // with iconRes if that id is non-zero.
            if (item.getButtonIconRes() != 0) {
                iconView.setImageDrawable(SkinCompatResources.getDrawable(context, item.getButtonIconRes()));
            }

            switch (CellType.valueOf(item.getCellType())) {
                case TITLE_DATA:
                    titleText.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());

                    String txt = item.getValue();
                    // Text after the "/" is shown at a smaller size
                    if (txt.contains("/")) {
                        SpannableString spannableString = new SpannableString(txt);
                        // The span runs from the "/" itself to the end of the string.
                        // AbsoluteSizeSpan with an int takes pixels, so 16 dp is converted first.
                        // For example, "6500/8000" is shown with "/8000" at 16 dp. getValue must
                        // not be null here.
                        spannableString.setSpan(new AbsoluteSizeSpan(dpToPx(context, 16)), txt.indexOf("/"), txt.length(), 0);
                        subtitleText.setText(spannableString);
                    } else {
                        subtitleText.setText(txt);
                    }

                    titleText.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.VISIBLE);
                    tintButton.setVisibility(View.GONE);

                    secondaryTitle.setVisibility(View.GONE);
                    secondaryText.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    break;
                // This layout uses the second title and text pair beside the icon, and hides the
                // main title and subtitle.
                case TITLE_ICON_DATA:


                    titleText.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    tintButton.setVisibility(View.GONE);

                    secondaryTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    secondaryText.setText(item.getValue());

                    secondaryTitle.setVisibility(View.VISIBLE);
                    secondaryText.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);

                    break;
                // Shows the title next to the tinted button and its icon.
                case TITLE_BUTTON:
                    titleText.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());

                    titleText.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.GONE);
                    tintButton.setVisibility(View.VISIBLE);

                    secondaryTitle.setVisibility(View.GONE);
                    secondaryText.setVisibility(View.GONE);
                    buttonIcon.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.GONE);

                    if (item.getButtonIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getButtonIconRes());
                        buttonIcon.setImageDrawable(iconDrawable);
                    }

                    tintButton(tintButton, item);
                    break;
                // Shows the subtitle view beside the tinted button; this case sets no title text.
                case DATA_BUTTON:

                    titleText.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.VISIBLE);
                    tintButton.setVisibility(View.VISIBLE);

                    secondaryTitle.setVisibility(View.GONE);
                    secondaryText.setVisibility(View.GONE);
                    buttonIcon.setVisibility(View.VISIBLE);

                    if (item.getButtonIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getButtonIconRes());
                        buttonIcon.setImageDrawable(iconDrawable);
                    }

                    tintButton(tintButton, item);
                    iconView.setVisibility(View.GONE);


                    break;
                // Shows the icon with the subtitle view; the button and its icon are hidden.
                case ICON_DATA:

                    titleText.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.VISIBLE);
                    tintButton.setVisibility(View.GONE);

                    secondaryTitle.setVisibility(View.GONE);
                    secondaryText.setVisibility(View.GONE);
                    buttonIcon.setVisibility(View.GONE);
                    iconView.setVisibility(View.VISIBLE);

                    if (item.getIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getIconRes());
                        iconView.setImageDrawable(iconDrawable);
                    }

                    break;
                default:
                    break;
            }
        }
    }

    public void setItems(List<CardItem> itemList) {
        this.items = itemList;
        bindItems();
    }

    @Override
    public void onClick(View v) {
        // Any tap on the container reports items[0].getIndex(). An empty list or a missing
        // listener is ignored.
        if (listener != null && items != null && !items.isEmpty()) {
            listener.onCallBack(items.get(0).getIndex());
        }
    }

    /**
     * The body is empty. Skinned drawables and colors are read again only when bindItems runs.
     */
    @Override
    public void applySkin() {

    }
}
