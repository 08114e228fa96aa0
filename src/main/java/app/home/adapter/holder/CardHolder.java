/*
 * Fills a row of two cards, left and right, from a CardItem list, laying out each card by its
 * CellType. bindData stores the list and calls bindCards. bindCards sets container visibility from
 * the list size and hands items 0 and 1 to bindLeftCard and bindRightCard. Those methods apply
 * skin backgrounds, register this holder as the click listener, and show or hide the icon, title,
 * subtitle, description and button per cell type. onClick maps the tapped container back to item 0
 * or 1 and sends that item's id to clickListener, which the caller must set.
 */
package app.home.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;

import app.home.model.CardItem;
import app.home.model.CellType;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CardHolder extends BaseCardHolder implements View.OnClickListener {
    /**
     * Set by bindData; onClick indexes into it, so it must still hold the list that was bound.
     */
    public List<CardItem> items;

    public ConstraintLayout leftContainer;
    public TextView leftTitle, leftSubtitle, leftDesc;
    public ImageView leftIcon, leftButtonIcon;
    public RelativeLayout leftButton;

    public ConstraintLayout rightContainer;
    public TextView rightTitle, rightSubtitle, rightDesc;
    public ImageView rightIcon, rightButtonIcon;
    public RelativeLayout rightButton;

    public Context context;

    /**
     * Inflates with a null parent, so the caller attaches getItemView to its container.
     */
    public CardHolder(Context context) {
        this(LayoutInflater.from(context).inflate(R.layout.angel_item_home_half, null, false));
    }

    /** Binds into an already inflated angel_item_home_half layout, such as a list row. */
    public CardHolder(View itemView) {
        // Stores the view in the base class field returned by getItemView.
        this.itemView = itemView;
        this.context = itemView.getContext();

        leftContainer = itemView.findViewById(R.id.left);
        leftIcon = itemView.findViewById(R.id.iv_btn_left);
        leftButton = itemView.findViewById(R.id.ll_btn_left);
        leftButtonIcon = itemView.findViewById(R.id.iv_btn_left_position);
        leftTitle = itemView.findViewById(R.id.tv_left_title);
        leftSubtitle = itemView.findViewById(R.id.tv_left_subtitle);
        leftDesc = itemView.findViewById(R.id.tv_left_desc);

        rightContainer = itemView.findViewById(R.id.right);
        rightIcon = itemView.findViewById(R.id.iv_btn_right);
        rightButton = itemView.findViewById(R.id.ll_btn_right);
        rightButtonIcon = itemView.findViewById(R.id.iv_btn_right_position);
        rightTitle = itemView.findViewById(R.id.tv_right_title);
        rightSubtitle = itemView.findViewById(R.id.tv_right_subtitle);
        rightDesc = itemView.findViewById(R.id.tv_right_desc);
    }

    @Override
    public View getItemView() {
        return itemView;
    }


    @Override
    public void bindData(List<CardItem> items) {
        this.items = items;

        bindCards();
    }

    /**
     * Requires items to be non-null, so bindData must have run first.
     */
    public final void bindCards() {
        CardItem leftCardData = null;
        CardItem rightCardData = null;

        // Size 3 shows both cards and ignores the third item. Size 1 makes the right card
        // INVISIBLE, which keeps its space. Size 0 hides both.
        if (items.size() > 1) {
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            leftCardData = items.get(0);
            rightCardData = items.get(1);
        } else if (items.size() > 0) {
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            leftCardData = items.get(0);
        } else {
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
        }

        // A null argument makes the bind method return early, so a hidden card keeps whatever
        // content it last showed.
        bindLeftCard(leftCardData);
        bindRightCard(rightCardData);

    }

    /**
     * Returns before touching any view, so no click listener is set for an empty side.
     */
    public final void bindLeftCard(CardItem data) {
        if (data == null) {
            return;
        }

        // The background is fetched on every bind, so it follows the current skin.
        Drawable leftDrawable = SkinCompatResources.getDrawable(context, R.drawable.angel_card1_bg);
        leftContainer.setBackground(leftDrawable);
        // The listener is attached only when data exists, which is when onClick's items.get(0) has
        // an item to read.
        leftContainer.setOnClickListener(this);
        // Each case sets the visibility of all six views, since a recycled row may carry the state
        // of another type. Any CellType without a case falls to default and leaves the views as
        // the previous bind set them.
        switch (CellType.valueOf(data.getCellType())) {
            case ICON_DATA:
                //icon + data
                leftIcon.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                leftButtonIcon.setVisibility(View.GONE);
                leftTitle.setVisibility(View.GONE);
                // An icon of 0 means no resource, and the image view keeps the drawable it already
                // had.
                if (data.getIcon() != 0) {
                    Drawable dataDrawable = SkinCompatResources.getDrawable(context, data.getIcon());
                    leftIcon.setImageDrawable(dataDrawable);
                }
                leftSubtitle.setVisibility(View.GONE);
                leftDesc.setVisibility(View.VISIBLE);
                leftDesc.setText(data.getDescription());
                break;
            case TITLE_ICON_DATA:
                //title + icon + data
                leftIcon.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.GONE);
                leftButtonIcon.setVisibility(View.GONE);
                if (data.getIcon() != 0) {
                    Drawable iconDrawable = SkinCompatResources.getDrawable(context, data.getIcon());
                    leftIcon.setImageDrawable(iconDrawable);
                }
                leftTitle.setText(data.getTitle());
                leftTitle.setVisibility(View.VISIBLE);
                leftSubtitle.setVisibility(View.VISIBLE);
                leftDesc.setVisibility(View.GONE);
                leftSubtitle.setText(data.getDescription());
                break;
            case DATA_BUTTON:
                //data + button + buttonIcon
                leftIcon.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButtonIcon.setVisibility(View.VISIBLE);
                leftTitle.setVisibility(View.GONE);
                leftSubtitle.setVisibility(View.GONE);
                leftDesc.setVisibility(View.VISIBLE);
                leftDesc.setText(data.getDescription());
                if (data.getButtonIcon() != 0) {
                    Drawable buttonIconDrawable = SkinCompatResources.getDrawable(context, data.getButtonIcon());
                    leftButtonIcon.setImageDrawable(buttonIconDrawable);
                }
                // mutate() gives this button its own drawable state, so recoloring does not spread
                // to other views sharing the drawable. The cast requires the button's background
                // to be a GradientDrawable.
                GradientDrawable leftButtonDrawable = (GradientDrawable) leftButton.getBackground().mutate();
                // A color of 0 skips recoloring, leaving the mutated background's current color.
                if (data.getBackgroundColor() != 0) {
                    leftButtonDrawable.setColor(SkinCompatResources.getColor(context, data.getBackgroundColor()));
                    leftButton.setBackground(leftButtonDrawable);
                }
                break;
            case TITLE_DATA:
                //title + data
                leftIcon.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                leftButtonIcon.setVisibility(View.GONE);
                leftTitle.setText(data.getTitle());
                leftTitle.setVisibility(View.VISIBLE);
                leftSubtitle.setVisibility(View.GONE);
                leftDesc.setVisibility(View.VISIBLE);
                leftDesc.setText(data.getDescription());
                break;
            // Title with a button; the description and subtitle are hidden.
            case TITLE_BUTTON:
                //title + button + buttonIcon
                leftIcon.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButtonIcon.setVisibility(View.VISIBLE);
                leftTitle.setText(data.getTitle());
                leftTitle.setVisibility(View.VISIBLE);
                leftSubtitle.setVisibility(View.GONE);
                leftDesc.setVisibility(View.GONE);
                if (data.getButtonIcon() != 0) {
                    Drawable buttonIconDrawable = SkinCompatResources.getDrawable(context, data.getButtonIcon());
                    leftButtonIcon.setImageDrawable(buttonIconDrawable);
                }
                // Same mutate-then-recolor steps as in DATA_BUTTON.
                GradientDrawable leftButtonDrawableTwo = (GradientDrawable) leftButton.getBackground().mutate();
                if (data.getBackgroundColor() != 0) {
                    leftButtonDrawableTwo.setColor(SkinCompatResources.getColor(context, data.getBackgroundColor()));
                    leftButton.setBackground(leftButtonDrawableTwo);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Mirrors bindLeftCard for the right side, using angel_card2_bg and the right-hand views.
     */
    public final void bindRightCard(CardItem data) {
        if (data == null) {
            return;
        }

        Drawable rightDirtDrawable = SkinCompatResources.getDrawable(context, R.drawable.angel_card2_bg);
        rightContainer.setBackground(rightDirtDrawable);
        rightContainer.setOnClickListener(this);

        switch (CellType.valueOf(data.getCellType())) {
            case ICON_DATA:
                //icon + data
                rightIcon.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                rightButtonIcon.setVisibility(View.GONE);
                rightTitle.setVisibility(View.GONE);
                if (data.getIcon() != 0) {
                    Drawable dataDrawable = SkinCompatResources.getDrawable(context, data.getIcon());
                    rightIcon.setImageDrawable(dataDrawable);
                }
                rightSubtitle.setVisibility(View.GONE);
                rightDesc.setVisibility(View.VISIBLE);
                rightDesc.setText(data.getDescription());
                break;
            case TITLE_ICON_DATA:
                //title + icon + data
                rightIcon.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                rightButtonIcon.setVisibility(View.GONE);
                // The order differs from the left side, with the title set before the icon, but
                // the resulting views are the same.
                rightTitle.setText(data.getTitle());
                rightTitle.setVisibility(View.VISIBLE);
                rightSubtitle.setVisibility(View.VISIBLE);
                rightDesc.setVisibility(View.GONE);
                rightSubtitle.setText(data.getDescription());
                if (data.getIcon() != 0) {
                    Drawable dataDrawable = SkinCompatResources.getDrawable(context, data.getIcon());
                    rightIcon.setImageDrawable(dataDrawable);
                }
                break;
            case DATA_BUTTON:
                //data + button + buttonIcon
                rightIcon.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButtonIcon.setVisibility(View.VISIBLE);
                // The title text is set here although the title is hidden. Every case that shows
                // the title sets it again.
                rightTitle.setText(data.getTitle());
                rightTitle.setVisibility(View.GONE);
                rightSubtitle.setVisibility(View.GONE);
                rightDesc.setVisibility(View.VISIBLE);
                rightDesc.setText(data.getDescription());
                if (data.getButtonIcon() != 0) {
                    Drawable buttonIconDrawable = SkinCompatResources.getDrawable(context, data.getButtonIcon());
                    rightButtonIcon.setImageDrawable(buttonIconDrawable);
                }
                // mutate() keeps the recolor local to this button, and the cast again needs a
                // GradientDrawable background.
                GradientDrawable rightButtonBgDrawable = (GradientDrawable) rightButton.getBackground().mutate();
                if (data.getBackgroundColor() != 0) {
                    rightButtonBgDrawable.setColor(SkinCompatResources.getColor(context, data.getBackgroundColor()));
                    rightButton.setBackground(rightButtonBgDrawable);
                }
                break;
            case TITLE_DATA:
                //title + data
                rightIcon.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                rightButtonIcon.setVisibility(View.GONE);
                rightTitle.setText(data.getTitle());
                rightTitle.setVisibility(View.VISIBLE);
                rightSubtitle.setVisibility(View.GONE);
                rightDesc.setVisibility(View.VISIBLE);
                rightDesc.setText(data.getDescription());
                break;
            case TITLE_BUTTON:
                //title + button + buttonIcon
                rightIcon.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButtonIcon.setVisibility(View.VISIBLE);
                rightTitle.setText(data.getTitle());
                rightTitle.setVisibility(View.VISIBLE);
                rightSubtitle.setVisibility(View.GONE);
                rightDesc.setVisibility(View.GONE);
                if (data.getButtonIcon() != 0) {
                    Drawable buttonIconDrawable = SkinCompatResources.getDrawable(context, data.getButtonIcon());
                    rightButtonIcon.setImageDrawable(buttonIconDrawable);
                }
                // Same mutate-then-recolor steps as in DATA_BUTTON.
                GradientDrawable rightButtonBgDrawable2 = (GradientDrawable) rightButton.getBackground().mutate();
                if (data.getBackgroundColor() != 0) {
                    rightButtonBgDrawable2.setColor(SkinCompatResources.getColor(context, data.getBackgroundColor()));
                    rightButton.setBackground(rightButtonBgDrawable2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two containers register this listener, so the ids checked are the container ids
        // R.id.left and R.id.right.
        if (v.getId() == R.id.left) {
            if (clickListener != null) {
                // Sends the item's id, not its position. For example, with items A (id 5) and B
                // (id 9), a tap on the right card sends 9.
                clickListener.onCallBack(items.get(0).getId());
            }
        } else if (v.getId() == R.id.right) {
            if (clickListener != null) {
                clickListener.onCallBack(items.get(1).getId());
            }
        }
    }


}
