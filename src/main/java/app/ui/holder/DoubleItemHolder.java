/*
 * Binds a list of CardItem entries into a row of two cards, putting the second item on the left
 * and the first on the right. setItems stores the list and calls bindItems, which sets each card's
 * visibility and hands its item to bindLeft or bindRight. Those two pick texts and visibility by
 * the item's CellType, and they call loadLeftBackground or loadBackground to show an image from
 * the item's URL through Glide, or a skin shape or color when there is none. Each side keeps its
 * own pending Glide target, so a rebind cancels the earlier request before starting the next one.
 * onClick reads the same list at click time and maps the tapped card back to its item's action id
 * using the same index order.
 */
package app.ui.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import app.util.DensityUtils;
import app.home.adapter.callback.IndexCallback;
import app.home.model.CardItem;
import app.home.model.CellType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;
import app.theme.ThemeManager;

/**
 * Serves as the click listener for both card containers; bindItems registers it on every call.
 */
public class DoubleItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ConstraintLayout leftContainer;
    public final ImageView leftIcon;
    public final RelativeLayout leftBackground;
    public final ImageView leftImage;
    public final TextView leftTitle;
    public final TextView leftSubtitle;
    public final TextView leftExtra;
    public final TextView leftHint;
    public final ConstraintLayout rightContainer;
    public final TextView rightTitle;
    public final TextView rightSubtitle;
    public final RelativeLayout rightBackground;
    public final ImageView rightIcon;
    /**
     * Taken from the root view in the constructor, and used for every Glide request and every skin
     * resource lookup.
     */
    public Context context;

    /**
     * Gets the action id of the tapped card. While it is null, clicks do nothing.
     */
    public IndexCallback clickListener;

    /**
     * Set through setItems. bindItems and onClick both index into it: index 0 belongs to the right
     * card and index 1 to the left.
     */
    public List<CardItem> items;

    /**
     * Background the right container had when it was inflated. bindRight restores it before each
     * load, so an image from an earlier item does not carry over to the next one.
     */
    private final Drawable rightDefaultBackground;

    /**
     * Pending Glide target for the right card, kept so that loadBackground can clear it before it
     * starts the next request.
     */
    private CustomTarget<Drawable> backgroundTarget;

    /**
     * Pending Glide target for the left card, cleared by loadLeftBackground before each new
     * request.
     */
    private CustomTarget<Drawable> leftBackgroundTarget;

    public DoubleItemHolder(View root) {
        super(root);

        context = root.getContext();

        leftContainer = root.findViewById(R.id.left);
        leftIcon = root.findViewById(R.id.leftBadge);
        leftBackground = root.findViewById(R.id.leftBackground);
        leftImage = root.findViewById(R.id.leftIMG);
        leftTitle = root.findViewById(R.id.leftTitle);
        leftSubtitle = root.findViewById(R.id.leftData);
        leftExtra = root.findViewById(R.id.leftExtra);
        leftHint = root.findViewById(R.id.leftHint);

        rightContainer = root.findViewById(R.id.right);
        rightTitle = root.findViewById(R.id.itemTitle);
        rightSubtitle = root.findViewById(R.id.itemSubtitle);
        rightBackground = root.findViewById(R.id.itemBackground);
        rightIcon = root.findViewById(R.id.itemBadge);
        // Captured once here, before any binding has replaced the container's background.
        rightDefaultBackground = rightContainer.getBackground();

    }

    /**
     * Clears any earlier left request first, so a late result for the previous item cannot land on
     * this one. With a non-blank image URL, the loaded drawable becomes the container's background
     * once it is ready. Otherwise the left container gets the skin's green shape. onLoadCleared is
     * empty, so clearing a request puts no background back.
     */
    public final void loadLeftBackground(CardItem item, View container) {
        if (leftBackgroundTarget != null) {
            Glide.with(context).clear(leftBackgroundTarget);
            leftBackgroundTarget = null;
        }
        if (!CommonUtil.isBlank(item.getImageUrl())) {
            leftBackgroundTarget = Glide.with(context)
                    .load(item.getImageUrl())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            container.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } else {
             // Same green shape that bindLeft sets just before it calls this method, so a blank
             // URL ends with that shape shown.
             Drawable drawable= SkinCompatResources.getDrawable(context,R.drawable.green_shape);
             leftContainer.setBackground(drawable);
        }

    }

    /**
     * Uses the same clear-then-load order as loadLeftBackground, for the right card. Without an
     * image URL it recolors the container's existing shape instead of replacing it. It does this
     * only when the item has a non-zero card color and the skin lookup of that color is also
     * non-zero; a card color of 0 leaves the shape as it was.
     */
    public final void loadBackground(CardItem item, View container) {
        if (backgroundTarget != null) {
            Glide.with(context).clear(backgroundTarget);
            backgroundTarget = null;
        }
        if (!CommonUtil.isBlank(item.getImageUrl())) {
            backgroundTarget = Glide.with(context)
                    .load(item.getImageUrl())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            container.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        } else {
            // The cast needs a GradientDrawable background. bindRight restores
            // rightDefaultBackground just before calling here, so this is the inflated background.
            GradientDrawable drawable = (GradientDrawable) container.getBackground();
            if (item.getCardColor() != 0) {
                int colorSDC=SkinCompatResources.getColor(context,item.getCardColor());
                if(colorSDC!=0){
                    // mutate gives this drawable its own state, so setColor does not recolor other
                    // views that share the same shape resource.
                    drawable.mutate();
                    drawable.setColor(colorSDC);
                }

            }
        }


    }

    /**
     * Recolors the button's shape with the skin color for the item's background color. A null
     * item, a missing background or a color of 0 leaves the shape unchanged.
     */
    public final void applyBackgroundColor(RelativeLayout button, CardItem item) {
        if(item!=null){
            GradientDrawable drawable = (GradientDrawable) button.getBackground();
            if(drawable!=null && item.getBackgroundColor()!=0){
                drawable.mutate();
                drawable.setColor(SkinCompatResources.getColor(context,item.getBackgroundColor()));
                button.setBackground(drawable);
            }
        }
    }

    /**
     * Can be set before or after setItems, because onClick reads it only when a click happens.
     */
    public void setClickListener(IndexCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * A null list only gets the listeners set. An empty list hides both cards and changes no
     * contents.
     */
    public final void bindItems() {

       /*
        * With two or more items the second one goes to the left position and the first one
        * to the right; with a single item the left position is hidden.
        * */
        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);

        if (items != null) {

            CardItem left = null, right = null;
            // Visibility is set before binding, so a slot left over from an earlier list gets
            // hidden; for example, going from two items to one hides the left card with GONE.
            if (items.size() > 1) {
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.VISIBLE);
                left = items.get(1);
                right = items.get(0);
            } else if (items.size() > 0) {
                leftContainer.setVisibility(View.GONE);
                rightContainer.setVisibility(View.VISIBLE);
                right = items.get(0);
            } else {
                leftContainer.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the right card's space in the layout while nothing
                // is shown.
                rightContainer.setVisibility(View.INVISIBLE);
            }

            // Only the slots that got an item are bound. A hidden slot keeps whatever the previous
            // binding put into its views.
            if (left != null) {
                bindLeft(left);
            }
            if (right != null) {
                bindRight(right);
            }

        }


    }

    /**
     * Resets the left background to the green shape, then loads the item's image or keeps that
     * shape, then sets the icon and texts by CellType. The item must be non-null, since its fields
     * are read without a check. getType must name a CellType constant, or valueOf throws
     * IllegalArgumentException.
     */
    public final void bindLeft(CardItem item) {

        Drawable drawable=SkinCompatResources.getDrawable(context,R.drawable.green_shape);
        leftContainer.setBackground(drawable);

        loadLeftBackground(item, leftContainer);

         // An icon resource of 0 keeps the image from the previous binding.
         if(item.getIconRes()!=0){
             Drawable icon= SkinCompatResources.getDrawable(context,item.getIconRes());
             leftImage.setImageDrawable(icon);
         }

        CellType type = CellType.valueOf(item.getType());
        switch (type) {
            // TITLE_DATA sets its own visibility and then continues into the shared branch below,
            // which sets the title again and hides leftExtra.
            case TITLE_DATA: {
                leftTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                leftExtra.setVisibility(View.VISIBLE);
                leftTitle.setVisibility(View.VISIBLE);
                leftHint.setVisibility(View.GONE);
            }
            // falls through
            case ICON_DATA:
            case DATA_BUTTON:
            case TITLE_ICON_DATA: {
                leftTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                leftExtra.setVisibility(View.GONE);
                String v = item.getSubtitle();
                // Text from the first slash to the end gets an absolute size of 16dp. For example,
                // "12/30" shows "12" at the view's size and "/30" at 16dp.
                if (v.contains("/")) {
                    SpannableString ss1 = new SpannableString(v);
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16.0F));
                    ss1.setSpan(ass, v.indexOf("/"), v.length(), 0);
                    leftSubtitle.setText(ss1);
                } else {
                    leftSubtitle.setText(v);
                }

                if (item.getBadgeIcon() != 0) {
                    Drawable badge = SkinCompatResources.getDrawable(context, item.getBadgeIcon());
                    leftIcon.setImageDrawable(badge);
                }

                leftSubtitle.setVisibility(View.VISIBLE);
                leftBackground.setVisibility(View.GONE);
                leftIcon.setVisibility(View.VISIBLE);

                if (item.getIconRes() != 0) {
                    Drawable iconRes = SkinCompatResources.getDrawable(context, item.getIconRes());
                    leftImage.setImageDrawable(iconRes);
                }

                break;
            }
            // TITLE_BUTTON shows only the title and hides the background view, which
            // applyBackgroundColor then recolors.
            case TITLE_BUTTON: {
                leftTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                leftExtra.setVisibility(View.GONE);
                leftSubtitle.setVisibility(View.GONE);
                leftBackground.setVisibility(View.GONE);
                leftIcon.setVisibility(View.GONE);


                if (item.getIconRes() != 0) {
                    Drawable iconRes = SkinCompatResources.getDrawable(context, item.getIconRes());
                    leftImage.setImageDrawable(iconRes);
                }
                applyBackgroundColor(leftBackground, item);


                break;
            }
        }

    }

    /**
     * Replaces the list and rebinds right away. A null list changes nothing except the click
     * listeners.
     */
    public void setItems(List<CardItem> items) {
        this.items = items;
        bindItems();
    }

    /**
     * Restores the inflated background, loads an image or recolors the shape, recolors the
     * background view, and then sets the texts by CellType. Types not named in the switch return
     * before the shared tail and leave the texts from the previous binding.
     */
    public final void bindRight(CardItem item) {

        if (item != null) {

            rightContainer.setBackground(rightDefaultBackground);
            loadBackground(item, rightContainer);

            if (item.getIconRes() != 0) {
                Drawable icon = SkinCompatResources.getDrawable(context, item.getIconRes());
                rightIcon.setImageDrawable(icon);
            }

            // The cast needs a GradientDrawable background; the view is recolored only when the
            // background color is non-zero.
            GradientDrawable drawable = (GradientDrawable) rightBackground.getBackground();
            if (item.getBackgroundColor() != 0) {
                drawable.mutate();
                drawable.setColor(SkinCompatResources.getColor(context, item.getBackgroundColor()));
            }

            CellType type = CellType.valueOf(item.getType());
            switch (type) {
                // ICON_DATA makes its own choice between title and subtitle, then falls into
                // TITLE_DATA, which makes the same choice again before both reach the tail below.
                case ICON_DATA:
                   if(CommonUtil.isBlank(item.getSubtitle())){
                       rightTitle.setVisibility(View.VISIBLE);
                       rightTitle.setText(ThemeManager.getInstance().isUpperCase()? item.getTitle().toUpperCase() : item.getTitle());
                   }else{
                       rightTitle.setVisibility(View.GONE);
                       rightSubtitle.setVisibility(View.VISIBLE);
                       rightSubtitle.setText(item.getSubtitle());
                   }
                   rightBackground.setVisibility(View.GONE);
                   // falls through
                case TITLE_DATA:
                    // A blank subtitle shows the title, and any other subtitle is shown in its
                    // place. The tail after the switch then shows the title and hides the subtitle
                    // in either case.
                    if(CommonUtil.isBlank(item.getSubtitle())){
                        rightTitle.setVisibility(View.VISIBLE);
                        rightTitle.setText(ThemeManager.getInstance().isUpperCase()? item.getTitle().toUpperCase() : item.getTitle());
                    }else{
                        rightTitle.setVisibility(View.GONE);
                        rightSubtitle.setVisibility(View.VISIBLE);
                        rightSubtitle.setText(item.getSubtitle());
                    }

                    rightBackground.setVisibility(View.GONE);
                    break;
                case DATA_BUTTON: {
                    rightTitle.setVisibility(View.GONE);
                    rightSubtitle.setVisibility(View.VISIBLE);
                    // "12/30" becomes "12\n/\n30", and only two parts are kept. "12/" yields a
                    // single part and is shown as given. Returning skips the tail that would
                    // replace this with the title.
                    String v = item.getSubtitle();
                    if(v.contains("/")){
                        String[] curr=v.split("/");
                        if(curr.length>1){
                            v = curr[0]+'\n';
                            v+="/\n"+curr[1];
                        }
                        rightSubtitle.setText(v);
                    }else{
                        rightSubtitle.setText(v);
                    }
                    rightBackground.setVisibility(View.GONE);
                    return;
                }
                // TITLE_BUTTON does nothing inside the switch and relies entirely on the tail
                // below.
                case TITLE_BUTTON:
                    break;
                // Any other type, such as TITLE_ICON_DATA, returns here with the texts from the
                // previous binding.
                default:
                    return;
            }
            // ICON_DATA, TITLE_DATA and TITLE_BUTTON end up showing the title
            rightTitle.setVisibility(View.VISIBLE);
            rightSubtitle.setVisibility(View.GONE);
            // Upper-casing follows the ThemeManager setting at the moment of binding, and
            // toUpperCase uses the default locale.
            rightTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
            rightBackground.setVisibility(View.GONE);

        }

    }

    /**
     * Maps the tapped container back to the list using the indices that bindItems uses: the left
     * id reads index 1, and any other view reads index 0. The list is read at click time, so it
     * reflects the latest setItems.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.left) {
            if (clickListener != null) {
                clickListener.onCallBack(items.get(1).getActionId());
            }
        } else {
            if (clickListener != null) {
                clickListener.onCallBack(items.get(0).getActionId());
            }
        }

    }
}
