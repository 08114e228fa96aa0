/*
 * Binds up to three CardItem entries into a row of cards: the first item goes on the right, the
 * second in the middle and the third on the left. setItems stores a non-null list and calls
 * bindItems, which sets each slot's visibility and passes its item to bindLeft, bindMiddle or
 * bindRight. Each of these loads a background through loadBackground and then sets the icon, texts
 * and visibility by the item's CellType. loadBackground keeps each container's original shape in a
 * map so that shape can be put back when an image request is cleared or when an item has no image
 * URL. onClick finds the tapped slot's item using the same indices.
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
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.dorlebex.cubitt.R;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.home.adapter.callback.IndexCallback;
import app.home.model.CardItem;
import app.home.model.CellType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;
import app.theme.ThemeManager;

/**
 * Registers itself as the click listener of all three containers in bindItems. applySkin is empty,
 * so a skin change rebinds nothing here.
 */
public class TripleItemHolder extends RecyclerView.ViewHolder implements SkinCompatSupportable, View.OnClickListener {
    public final ConstraintLayout leftContainer;
    public final TextView leftTitle;
    public final TextView leftSubtitle;
    public final RelativeLayout leftBackground;
    public final ImageView leftIcon;
    public final ConstraintLayout rightContainer;
    public final TextView rightTitle;
    public final RelativeLayout rightBackground;
    public final ImageView rightIcon;
    public final ImageView rightBadge;
    public final TextView rightSubtitle;
    public final ConstraintLayout middleContainer;
    public final TextView middleTitle;
    public final RelativeLayout middleBackground;
    public final ImageView middleIcon;
    public final ImageView middleBadge;
    public final TextView middleSubtitle;
    /**
     * Taken from the root view in the constructor, and used for Glide requests and all skin
     * resource lookups.
     */
    public Context context;
    /**
     * Gets the action id of the tapped card. While it is null, clicks do nothing.
     */
    public IndexCallback clickListener;
    /**
     * Set through setItems. Index 0 feeds the right slot, 1 the middle slot and 2 the left slot,
     * both in bindItems and in onClick.
     */
    public List<CardItem> items;
    /**
     * Original GradientDrawable background of each container, keyed by the container view, with at
     * most one entry per view. It is recorded only while the background is still a
     * GradientDrawable, so the entry holds the shape and not a loaded image. It is read when a
     * request is cleared and when an item has no image.
     */
    private final Map<View, GradientDrawable> shapes = new HashMap<>();

    public TripleItemHolder(View root) {
        super(root);
        context = root.getContext();
        leftContainer = root.findViewById(R.id.left);
        leftTitle = root.findViewById(R.id.leftTitle);
        leftSubtitle = root.findViewById(R.id.leftSubtitle);
        leftBackground = root.findViewById(R.id.leftBackground);
        leftIcon = root.findViewById(R.id.leftIcon);

        rightContainer = root.findViewById(R.id.right);
        rightTitle = root.findViewById(R.id.rightTitle);
        rightBackground = root.findViewById(R.id.rightBackground);
        rightIcon = root.findViewById(R.id.rightIcon);
        rightBadge = root.findViewById(R.id.rightBadge);
        rightSubtitle = root.findViewById(R.id.rightSubtitle);

        middleContainer = root.findViewById(R.id.middleContainer);
        middleTitle = root.findViewById(R.id.middleTitle);
        middleBackground = root.findViewById(R.id.middleBackground);
        middleIcon = root.findViewById(R.id.middleIcon);
        middleBadge = root.findViewById(R.id.middeBadge);
        middleSubtitle = root.findViewById(R.id.middleSubtitle);

    }

    /**
     * With an image URL, it saves the current shape and then loads into a view target bound to the
     * container. The loaded drawable replaces the background when it is ready. Without a URL, it
     * cancels any pending request for the container, puts the saved shape back, and recolors it
     * with the card color when both the color and its skin lookup are non-zero.
     */
    public final void loadBackground(CardItem item, View container) {
        if (!CommonUtil.isBlank(item.getImageUrl())) {
            if (container.getBackground() instanceof GradientDrawable) {
                shapes.put(container, (GradientDrawable) container.getBackground());
            }
            Glide.with(context)
                    .load(item.getImageUrl())
                    .into(new CustomViewTarget<View, Drawable>(container) {
                        @Override
                        public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            getView().setBackground(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        protected void onResourceCleared(@Nullable Drawable placeholder) {
                            // Puts the saved shape back when the request is cleared. With no saved
                            // entry, Map.get returns null and the background is set to null.
                            getView().setBackground(shapes.get(getView()));
                        }
                    });
        } else {
            // Clearing the container first cancels an image request that could still finish after
            // this item was bound, and runs onResourceCleared.
            Glide.with(context).clear(container);
            GradientDrawable shape = shapes.get(container);
            if (shape != null) {
                container.setBackground(shape);
            }
            // The cast needs a GradientDrawable, which here is either the shape restored above or
            // the inflated background.
            GradientDrawable drawable = (GradientDrawable) container.getBackground();
            if(item.getCardColor()!=0){
                int colorSDC=SkinCompatResources.getColor(context,item.getCardColor());
                if(colorSDC!=0){
                    // mutate keeps this color change from spreading to other views that share the
                    // same shape resource.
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

    public void setClickListener(IndexCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Needs a non-null list; setItems only calls this with one. With an empty list every slot is
     * hidden and keeps the contents the previous binding left.
     */
    public final void bindItems() {

       /*
        * The first item always goes to the right position and the second one to the middle.
        * The left position is only shown when there are at least three items and then holds
        * the third one; with a single item the middle position is hidden as well.
        * */
        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
        middleContainer.setOnClickListener(this);

        CardItem left = null, right = null, middle = null;

        // Empty slots use INVISIBLE rather than GONE, so the shown cards keep their positions. For
        // example, two items leave the left slot's space empty, and one item also leaves the
        // middle slot's space empty.
        if (items.size() > 2) {
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            middleContainer.setVisibility(View.VISIBLE);
            left = items.get(2);
            right = items.get(0);
            middle = items.get(1);
        } else if (items.size() > 1) {
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            middleContainer.setVisibility(View.VISIBLE);
            right = items.get(0);
            middle = items.get(1);
        } else if (items.size() > 0) {
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            middleContainer.setVisibility(View.INVISIBLE);
            right = items.get(0);
        } else {
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            middleContainer.setVisibility(View.INVISIBLE);
        }

        // Only slots that got an item are bound. The others keep earlier contents while hidden.
        if (left != null) {
            bindLeft(left);
        }
        if(right!=null){
            bindRight(right);
        }
        if(middle!=null){
            bindMiddle(middle);
        }

    }

    /**
     * Loads the background, sets the icon and recolors the background view, then sets the texts by
     * CellType. DATA_BUTTON and TITLE_BUTTON return right after their own work, and types outside
     * the switch return with the texts unchanged. getType must name a CellType constant, or
     * valueOf throws IllegalArgumentException.
     */
    public final void bindLeft(CardItem item) {

        if(item!=null){
            loadBackground(item, leftContainer);

            if(item.getIconRes()!=0){
                Drawable icon= SkinCompatResources.getDrawable(context,item.getIconRes());
                leftIcon.setImageDrawable(icon);
            }

            // The cast needs a GradientDrawable background view; it is recolored only when the
            // background color is non-zero.
            GradientDrawable drawable = (GradientDrawable) leftBackground.getBackground();
            if(item.getBackgroundColor()!=0){
                drawable.mutate();
                drawable.setColor(SkinCompatResources.getColor(context,item.getBackgroundColor()));
            }
            CellType type = CellType.valueOf(item.getType());
            switch (type) {
                // TITLE_ICON_DATA breaks straight to the tail, so it shows only the subtitle.
                case TITLE_ICON_DATA:
                    break;
                case DATA_BUTTON: {
                    leftTitle.setVisibility(View.GONE);
                    leftSubtitle.setVisibility(View.VISIBLE);
                    // Spreads "a/b" over three lines, so "12/30" becomes "12\n/\n30". Only the
                    // first two parts are kept. "12/" splits to a single part and is shown as
                    // given.
                    String v = item.getSubtitle();
                    if(v.contains("/")){
                        String[] curr=v.split("/");
                        if(curr.length>1){
                            v = curr[0]+'\n';
                            v+="/\n"+curr[1];
                        }
                        leftSubtitle.setText(v);
                    }else{
                        leftSubtitle.setText(v);
                    }
                    leftBackground.setVisibility(View.GONE);
                    // The background view was hidden just above and still gets the item's color
                    // here.
                    applyBackgroundColor(leftBackground, item);
                    return;
                }
                // ICON_DATA chooses between title and subtitle, then falls into TITLE_DATA, which
                // makes the same choice again. Both then reach the tail, which hides the title and
                // shows the subtitle. So a blank subtitle ends up shown as blank text, not as the
                // title.
                case ICON_DATA:
                    if (CommonUtil.isBlank(item.getSubtitle())) {
                        leftTitle.setVisibility(View.VISIBLE);
                        leftTitle.setText(ThemeManager.getInstance().isUpperCase()? item.getTitle().toUpperCase() : item.getTitle());
                    } else {
                        leftTitle.setVisibility(View.GONE);
                        leftSubtitle.setVisibility(View.VISIBLE);
                        leftSubtitle.setText(item.getSubtitle());
                    }
                    leftBackground.setVisibility(View.GONE);
                    // falls through
                case TITLE_DATA:
                    if (CommonUtil.isBlank(item.getSubtitle())) {
                        leftTitle.setVisibility(View.VISIBLE);
                        leftTitle.setText(ThemeManager.getInstance().isUpperCase()? item.getTitle().toUpperCase() : item.getTitle());
                    } else {
                        leftTitle.setVisibility(View.GONE);
                        leftSubtitle.setVisibility(View.VISIBLE);
                        leftSubtitle.setText(item.getSubtitle());
                    }
                    leftBackground.setVisibility(View.GONE);
                    break;
                // TITLE_BUTTON shows only the title and returns before the tail, so the subtitle
                // stays hidden.
                case TITLE_BUTTON:
                    leftTitle.setVisibility(View.VISIBLE);
                    leftSubtitle.setVisibility(View.GONE);
                    leftTitle.setText(ThemeManager.getInstance().isUpperCase()? item.getTitle().toUpperCase() : item.getTitle());
                    leftBackground.setVisibility(View.GONE);
                    applyBackgroundColor(leftBackground, item);
                    return;
                default:
                    return;
            }
            // TITLE_ICON_DATA, ICON_DATA and TITLE_DATA end up showing the data text
            leftTitle.setVisibility(View.GONE);
            leftSubtitle.setVisibility(View.VISIBLE);
            leftSubtitle.setText(item.getSubtitle());
            leftBackground.setVisibility(View.GONE);
        }
    }

    /**
     * A null list is stored without rebinding, which leaves the views as the previous binding set
     * them.
     */
    public void setItems(List<CardItem> items) {
        this.items = items;
        if (items != null) {
            bindItems();
        }
    }

    /**
     * Loads the background, sets the icon, and then sets texts, badge and visibility by CellType.
     * Each case that is named ends with break and nothing follows the switch, so a type not named
     * leaves the texts as they were.
     */
    public final void bindMiddle(CardItem item) {

        if(item!=null){
            loadBackground(item, middleContainer);

            if(item.getIconRes()!=0){
                Drawable icon= SkinCompatResources.getDrawable(context,item.getIconRes());
                middleIcon.setImageDrawable(icon);
            }

            CellType type = CellType.valueOf(item.getType());
            switch (type) {
                // TITLE_DATA shows the title, and the subtitle is shown from its first slash
                // onward at 16dp. For example, "3/5" shows "3" at the view's size and "/5" at
                // 16dp.
                case TITLE_DATA:
                    middleTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());

                        String v = item.getSubtitle();
                        if (v.contains("/")) {
                            SpannableString ss1 = new SpannableString(v);
                            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16.0F));
                            ss1.setSpan(ass, v.indexOf("/"), v.length(), 0);
                            middleSubtitle.setText(ss1);
                        } else {
                            middleSubtitle.setText(v);
                        }

                    middleBackground.setVisibility(View.GONE);
                    middleBadge.setVisibility(View.GONE);
                    middleSubtitle.setVisibility(View.VISIBLE);
                    middleTitle.setVisibility(View.VISIBLE);
                    break;
                // DATA_BUTTON and TITLE_ICON_DATA show the title and the subtitle as plain text,
                // without the 16dp span.
                case DATA_BUTTON:
                case TITLE_ICON_DATA:
                    middleTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    middleSubtitle.setText(item.getSubtitle());
                    middleSubtitle.setVisibility(View.VISIBLE);
                    middleTitle.setVisibility(View.VISIBLE);
                    middleBackground.setVisibility(View.GONE);
                    middleBadge.setVisibility(View.GONE);
                    break;
                // ICON_DATA hides the title and shows the subtitle next to a badge taken from the
                // item's badge icon.
                case ICON_DATA:
                    middleSubtitle.setVisibility(View.VISIBLE);
                    middleTitle.setVisibility(View.GONE);
                    middleBackground.setVisibility(View.GONE);
                    middleBadge.setVisibility(View.VISIBLE);
                    middleSubtitle.setText(item.getSubtitle());
                    Drawable badge = SkinCompatResources.getDrawable(context, item.getBadgeIcon());
                    middleBadge.setImageDrawable(badge);
                    break;
                case TITLE_BUTTON:
                    middleTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    middleSubtitle.setVisibility(View.GONE);
                    middleBackground.setVisibility(View.GONE);
                    middleBadge.setVisibility(View.GONE);
                    middleTitle.setVisibility(View.VISIBLE);
                    // The background view was hidden above and still takes the item's color.
                    applyBackgroundColor(middleBackground, item);
                    break;
            }


        }
    }

    /**
     * Loads the background and the icon, then sets the texts by CellType. DATA_BUTTON and
     * TITLE_ICON_DATA change no text, keeping what the previous binding showed.
     */
    public final void bindRight(CardItem item) {

        if(item!=null){

            loadBackground(item, rightContainer);

            if(item.getIconRes()!=0){
                Drawable icon= SkinCompatResources.getDrawable(context,item.getIconRes());
                rightIcon.setImageDrawable(icon);
            }

            CellType type = CellType.valueOf(item.getType());
            switch (type) {
                // The subtitle gets a 16dp size from its first slash to the end. For example,
                // "8/10" shows "8" at the view's size and "/10" at 16dp.
                case TITLE_DATA: {

                    rightTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    String v = item.getSubtitle();
                    if (v.contains("/")) {
                        SpannableString ss1 = new SpannableString(v);
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16.0F));
                        ss1.setSpan(ass, v.indexOf("/"), v.length(), 0);
                        rightSubtitle.setText(ss1);
                    } else {
                        rightSubtitle.setText(v);
                    }
                    rightBackground.setVisibility(View.GONE);
                    rightBadge.setVisibility(View.GONE);
                    rightSubtitle.setVisibility(View.VISIBLE);
                    rightTitle.setVisibility(View.VISIBLE);
                    break;
                }
                // ICON_DATA is the only case in this class that shows a background view. That view
                // is recolored with the item's background color and shown next to the badge, while
                // the title is hidden.
                case ICON_DATA: {
                    rightSubtitle.setVisibility(View.VISIBLE);
                    rightTitle.setVisibility(View.GONE);
                    rightBackground.setVisibility(View.VISIBLE);
                    rightBadge.setVisibility(View.VISIBLE);
                    rightSubtitle.setText(item.getSubtitle());
                    Drawable badge = SkinCompatResources.getDrawable(context, item.getBadgeIcon());
                    rightBadge.setImageDrawable(badge);
                    applyBackgroundColor(rightBackground, item);
                    break;
                }
                // TITLE_BUTTON shows only the title and recolors the background view, which stays
                // hidden.
                case TITLE_BUTTON: {

                    rightTitle.setText(ThemeManager.getInstance().isUpperCase() ? item.getTitle().toUpperCase() : item.getTitle());
                    rightSubtitle.setVisibility(View.GONE);
                    rightBackground.setVisibility(View.GONE);
                    rightBadge.setVisibility(View.GONE);
                    rightTitle.setVisibility(View.VISIBLE);
                    applyBackgroundColor(rightBackground, item);
                    break;
                }
                case DATA_BUTTON:
                case TITLE_ICON_DATA:
                    break;
            }

        }

    }


    /**
     * Nothing is redone on a skin change. Colors and drawables from the skin resources are looked
     * up again only at the next bind.
     */
    @Override
    public void applySkin() {

    }

    /**
     * Maps the left container to index 2, the right to 0, and any other view to 1; of the three
     * containers given this listener, that is the middle one. This matches the order bindItems
     * uses, and the list is read at click time.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.left) {
            if (clickListener != null) {
                clickListener.onCallBack(items.get(2).getActionId());
            }
        } else if (v.getId() == R.id.right) {
            if (clickListener != null) {
                clickListener.onCallBack(items.get(0).getActionId());
            }
        } else {
            if (clickListener != null) {
                clickListener.onCallBack(items.get(1).getActionId());
            }
        }

    }
}
