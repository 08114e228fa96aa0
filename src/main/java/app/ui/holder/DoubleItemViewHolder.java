/*
 * Lays out up to two home cards side by side. setItems stores the list and calls bindItems.
 * bindItems takes the first two items, sets which containers are visible and passes each item to
 * bindLeft or bindRight. Those two methods mirror each other: they swap the container background
 * for a Glide-loaded image or a skinned gradient, then show or hide subviews by the item's
 * CellType. A tap on either container reports that item's index to the IndexCallback given through
 * setListener. The items list must be set before bindItems or onClick run.
 */
package app.ui.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

public class DoubleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public Context context;
    /**
     * Only the entries at index 0 and 1 are ever read, by bindItems and onClick.
     */
    public List<CardItem> items;


    public ImageView leftIcon;
    public ImageView rightIcon;

    public ConstraintLayout leftContainer;
    public TextView leftText;
    public TextView leftSubtitle;
    public TextView leftTitle;

    public ConstraintLayout rightContainer;
    public TextView rightText;
    public TextView rightSubtitle;
    public TextView rightTitle;

    /**
     * Its background is cast to GradientDrawable in the button cell types, so the layout must give
     * it that kind of drawable.
     */
    public RelativeLayout leftButton;
    public ImageView leftButtonIcon;

    public RelativeLayout rightButton;
    public ImageView rightButtonIcon;

    public DoubleItemViewHolder(View itemView) {
        super(itemView);

        this.context = itemView.getContext();

        leftContainer = itemView.findViewById(R.id.left);
        leftIcon = itemView.findViewById(R.id.left_icon);

        leftButton = itemView.findViewById(R.id.tint_left_button);
        leftButtonIcon = itemView.findViewById(R.id.left_button_icon);

        leftTitle = itemView.findViewById(R.id.left_title_txt);
        leftSubtitle = itemView.findViewById(R.id.left_subtitle_txt);
        leftText = itemView.findViewById(R.id.left_txt);

        rightContainer = itemView.findViewById(R.id.right);
        rightIcon = itemView.findViewById(R.id.right_icon);
        rightButton = itemView.findViewById(R.id.tint_right_button);
        rightButtonIcon = itemView.findViewById(R.id.right_button_icon);
        rightTitle = itemView.findViewById(R.id.right_title_txt);
        rightSubtitle = itemView.findViewById(R.id.right_subtitle_txt);
        rightText = itemView.findViewById(R.id.right_txt);
    }

    /**
     * Each pending Glide target is kept so the next bind of the same half can clear it before
     * starting a new load.
     */
    private CustomTarget<Drawable> leftBackgroundTarget;
    private CustomTarget<Drawable> rightBackgroundTarget;

    /**
     * The listener may stay null; onClick checks it before calling.
     */
    public IndexCallback listener;
    public void setListener(IndexCallback callback) {
        this.listener = callback;
    }

    /**
     * Cases by size: two or more items show both halves, and entries after index 1 are ignored.
     * One item shows only the left half. An empty list hides both. For example, three items bind
     * items[0] left and items[1] right, and the third is not shown. A null list throws at the size
     * call.
     */
    public final void bindItems() {

        CardItem leftItem = null;
        CardItem rightItem = null;

        if (items.size() > 1) {
            rightContainer.setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.VISIBLE);

            leftItem  = items.get(0);
            rightItem = items.get(1);
        } else if (items.size() > 0) {
            // INVISIBLE, not GONE, so the right container still takes up its space in the layout.
            rightContainer.setVisibility(View.INVISIBLE);
            leftContainer.setVisibility(View.VISIBLE);

            leftItem  = items.get(0);
            rightItem = null;
        } else {
           leftContainer.setVisibility(View.INVISIBLE);
           rightContainer.setVisibility(View.INVISIBLE);

            leftItem  = null;
            rightItem = null;
        }

        // Both calls do nothing for a null item, so a hidden half is left as it was from the
        // previous bind.
        bindLeft(leftItem);
        bindRight(rightItem);
    }

    /**
     * Binds the left half. The steps are: clear any earlier Glide request, set the background,
     * make the container clickable, and set the subviews for the cell type.
     */
    public final void bindLeft(CardItem item) {
        if (item != null) {
            // Clearing cancels a load started for an earlier item. Without it, that image could
            // still arrive and land on this recycled container.
            if (leftBackgroundTarget != null) {
                Glide.with(context).clear(leftBackgroundTarget);
                leftBackgroundTarget = null;
            }
            if (!CommonUtil.isBlank(item.getBackgroundUrl())) {
                // Until the image arrives, the container keeps whatever background it already had.
                // onLoadCleared is empty, so clearing the target leaves the last image in place.
                leftBackgroundTarget = Glide.with(context).load(item.getBackgroundUrl()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        leftContainer.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                // With no URL, the left gradient is read through SkinCompatResources so it follows
                // the active skin.
                Drawable background = SkinCompatResources.getDrawable(context, R.drawable.home_card_left_double_grad);
                leftContainer.setBackground(background);
            }

            // The holder is its own click listener; onClick tells the halves apart by container
            // id.
            leftContainer.setOnClickListener(this);

            // Each named case sets the visibility of all six left subviews: icon, button, button
            // icon, title, subtitle and text. No state left by an earlier cell type can show
            // through. The default case changes none of them.
            switch (CellType.valueOf(item.getCellType())) {
                case TITLE_DATA:
                    leftIcon.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                    leftButtonIcon.setVisibility(View.GONE);

                    // The title is upper-cased when ThemeManager asks for it, for example "Steps"
                    // becomes "STEPS". Here getTitle must not be null, or toUpperCase throws.
                    leftTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    leftTitle.setVisibility(View.VISIBLE);

                    leftSubtitle.setVisibility(View.GONE);
                    leftText.setVisibility(View.VISIBLE);

                    leftText.setText(item.getValue());
                    break;
                case TITLE_ICON_DATA:
                    leftIcon.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.GONE);
                    leftButtonIcon.setVisibility(View.GONE);

                    leftTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    leftTitle.setVisibility(View.VISIBLE);
                    leftSubtitle.setVisibility(View.VISIBLE);
                    leftText.setVisibility(View.GONE);

                    // In this layout the value goes into the subtitle view, not the text view.
                    leftSubtitle.setText(item.getValue());

                    // A resource id of 0 means no icon, and the ImageView keeps the drawable it
                    // had before.
                    if (item.getIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getIconRes());
                        leftIcon.setImageDrawable(iconDrawable);
                    }

                    break;
                // Shows the title and the button icon. The button container stays GONE, but its
                // background is still tinted below.
                case TITLE_BUTTON:
                    leftIcon.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                    leftButtonIcon.setVisibility(View.VISIBLE);

                    leftTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    leftTitle.setVisibility(View.VISIBLE);

                    leftSubtitle.setVisibility(View.GONE);
                    leftText.setVisibility(View.GONE);

                    if (item.getButtonIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getButtonIconRes());
                        leftButtonIcon.setImageDrawable(iconDrawable);
                    }

                    // The cast throws ClassCastException unless the background is a
                    // GradientDrawable. mutate() gives this view its own drawable state, so
                    // setColor does not recolor other views that use the same drawable resource.
                    GradientDrawable backgroundDrawable3 = (GradientDrawable) leftButton.getBackground();
                    if (item.getButtonColorRes() != 0) {
                        backgroundDrawable3.mutate();
                        backgroundDrawable3.setColor(SkinCompatResources.getColor(context, item.getButtonColorRes()));
                        leftButton.setBackground(backgroundDrawable3);
                    }
                    break;
                // Shows the value text with the button icon and no title. The button's background
                // is tinted the same way as for TITLE_BUTTON.
                case DATA_BUTTON:
                    leftIcon.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                    leftButtonIcon.setVisibility(View.VISIBLE);
                    leftTitle.setVisibility(View.GONE);
                    leftSubtitle.setVisibility(View.GONE);
                    leftText.setVisibility(View.VISIBLE);

                    leftText.setText(item.getValue());

                    if (item.getButtonIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getButtonIconRes());
                        leftButtonIcon.setImageDrawable(iconDrawable);
                    }

                    GradientDrawable backgroundDrawable = (GradientDrawable) leftButton.getBackground();
                    if (item.getButtonColorRes() != 0) {
                        backgroundDrawable.mutate();
                        backgroundDrawable.setColor(SkinCompatResources.getColor(context, item.getButtonColorRes()));
                        leftButton.setBackground(backgroundDrawable);
                    }
                    break;
                // Shows the icon with the value in the text view; the subtitle is hidden.
                case ICON_DATA:
                    leftIcon.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.GONE);
                    leftButtonIcon.setVisibility(View.GONE);
                    leftTitle.setVisibility(View.GONE);

                    if (item.getIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getIconRes());
                        leftIcon.setImageDrawable(iconDrawable);
                    }


                    leftSubtitle.setVisibility(View.GONE);
                    leftText.setVisibility(View.VISIBLE);

                    leftText.setText(item.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This is the entry point for new data: it stores the list and rebinds both halves at once.
     */
    public void setItems(List<CardItem> itemList) {
        this.items = itemList;

        bindItems();
    }

    /**
     * Mirrors bindLeft for the right half, using the right gradient and the right subviews.
     */
    public final void bindRight(CardItem item) {
        if (item != null) {

            if (rightBackgroundTarget != null) {
                Glide.with(context).clear(rightBackgroundTarget);
                rightBackgroundTarget = null;
            }
            if (!CommonUtil.isBlank(item.getBackgroundUrl())) {
                rightBackgroundTarget = Glide.with(context).load(item.getBackgroundUrl()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        rightContainer.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            } else {
                Drawable background = SkinCompatResources.getDrawable(context, R.drawable.home_card_right_double_grad);
                rightContainer.setBackground(background);
            }
            rightContainer.setOnClickListener(this);

            switch (CellType.valueOf(item.getCellType())) {
                case TITLE_DATA:
                    rightIcon.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    rightButtonIcon.setVisibility(View.GONE);

                    rightTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    rightTitle.setVisibility(View.VISIBLE);
                    rightSubtitle.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(item.getValue());
                    break;
                case TITLE_ICON_DATA:
                    rightIcon.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    rightButtonIcon.setVisibility(View.GONE);
                    rightTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    rightTitle.setVisibility(View.VISIBLE);
                    rightSubtitle.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);

                    rightSubtitle.setText(item.getValue());

                    if (item.getIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getIconRes());
                        rightIcon.setImageDrawable(iconDrawable);
                    }

                    break;
                case TITLE_BUTTON:
                    rightIcon.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    rightButtonIcon.setVisibility(View.VISIBLE);

                    rightTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    rightTitle.setVisibility(View.VISIBLE);
                    rightSubtitle.setVisibility(View.GONE);
                    rightText.setVisibility(View.GONE);

                    if (item.getButtonIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getButtonIconRes());
                        rightButtonIcon.setImageDrawable(iconDrawable);
                    }

                    GradientDrawable backgroundDrawable3 = (GradientDrawable) rightButton.getBackground();
                    if (item.getButtonColorRes() != 0) {
                        backgroundDrawable3.mutate();
                        backgroundDrawable3.setColor(SkinCompatResources.getColor(context, item.getButtonColorRes()));
                        rightButton.setBackground(backgroundDrawable3);
                    }
                    break;
                case DATA_BUTTON:
                    rightIcon.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    rightButtonIcon.setVisibility(View.VISIBLE);
                    // Unlike the other cases, the title text is set with a null guard before
                    // toUpperCase, even though the title is then hidden.
                    rightTitle.setText(ThemeManager.getInstance().isUpperCase() && item.getTitle() != null ? item.getTitle().toUpperCase() : item.getTitle());
                    rightTitle.setVisibility(View.GONE);
                    rightSubtitle.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);

                    rightText.setText(item.getValue());

                    if (item.getButtonIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getButtonIconRes());
                        rightButtonIcon.setImageDrawable(iconDrawable);
                    }

                    GradientDrawable backgroundDrawable = (GradientDrawable) rightButton.getBackground();
                    if (item.getButtonColorRes() != 0) {
                        backgroundDrawable.mutate();
                        backgroundDrawable.setColor(SkinCompatResources.getColor(context, item.getButtonColorRes()));
                        rightButton.setBackground(backgroundDrawable);
                    }
                    break;
                case ICON_DATA:
                    rightIcon.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    rightButtonIcon.setVisibility(View.GONE);
                    rightTitle.setVisibility(View.GONE);

                    if (item.getIconRes() != 0) {
                        Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getIconRes());
                        rightIcon.setImageDrawable(iconDrawable);
                    }

                    rightSubtitle.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);

                    rightText.setText(item.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * R.id.left and R.id.right are the two containers. A tap on the left reports
     * items[0].getIndex(), and a tap on the right reports items[1].getIndex(). Other ids are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            if (listener != null) {
                listener.onCallBack(items.get(0).getIndex());
            }
        } else if (v.getId() == R.id.right) {
            if (listener != null) {
                listener.onCallBack(items.get(1).getIndex());
            }
        }
    }
}
