/*
 * Builds a row of two cards from a list of CardItem records: the first item fills the left card,
 * the second fills the right card, and any later items are ignored. bindData stores the list and
 * calls bindCards, which sets each card's visibility from the list size and passes each present
 * item to that card's binder. Each binder picks the title, content, icon and button views to show
 * from the item's CellType, and looks up colors and drawables through SkinCompatResources. onClick
 * reads the stored list again, so a tap reports the action of the item bound at that position.
 */
package app.home.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.R;

import app.util.DensityUtils;
import app.dialog.CommonUtil;
import app.home.model.CardItem;
import app.home.model.CellType;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 2个大卡片的布局
 *
 */
public class BigItemView extends BaseCardHolder implements View.OnClickListener {

    // 左边产品布局控件
    public final ConstraintLayout leftCard;
    public final ImageView leftIcon;
    public final RelativeLayout leftButtonLayout;
    public final ImageView leftButtonIcon;
    public final TextView leftTitle;
    public final TextView leftContent;
    public final TextView leftSubtitle;
    public final TextView leftLabel;

    // 右边卡片布局
    public final ConstraintLayout rightCard;
    public final TextView rightTitle;
    public final TextView rightContent;
    public final RelativeLayout rightButtonLayout;
    public final ImageView rightIcon;

    /**
     * Holds the last list given to bindData. onClick indexes into it, so it must match what the
     * cards currently show.
     */
    public List<CardItem> items;

    /**
     * Taken from the item view in the constructor; every skin color and drawable lookup in this
     * class uses it.
     */
    public Context context;

    /**
     * 构造方法进行初始化
     */
    public BigItemView(Context context) {
        this(LayoutInflater.from(context).inflate(R.layout.home_card_two_square, null, false));
    }

    /** Binds into an already inflated home_card_two_square layout, such as a list row. */
    public BigItemView(View itemView) {
        // itemView is not declared in this class, and getItemView returns it. Each lookup below
        // searches this view, so it must contain the two-card layout's ids; a missing id leaves
        // that final field null.
        this.itemView = itemView;
        this.context = itemView.getContext();

        // 初始化 左边产品布局控件
        leftCard = itemView.findViewById(R.id.left);
        leftIcon = itemView.findViewById(R.id.big_left_icon);
        leftButtonLayout = itemView.findViewById(R.id.layout_button_left);
        leftButtonIcon = itemView.findViewById(R.id.big_left_button_icon);
        leftTitle = itemView.findViewById(R.id.left_title);
        leftContent = itemView.findViewById(R.id.big_left_content);
        leftSubtitle = itemView.findViewById(R.id.big_left_subtitle);
        leftLabel = itemView.findViewById(R.id.big_left_label);

        // 右边布局
        rightCard = itemView.findViewById(R.id.right);
        rightTitle = itemView.findViewById(R.id.big_right_title);
        rightContent = itemView.findViewById(R.id.big_right_content);
        rightButtonLayout = itemView.findViewById(R.id.big_layout_button_right);
        rightIcon = itemView.findViewById(R.id.big_right_button_icon);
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
     * Click listeners are attached on every call, even for a null or empty list. Two or more items
     * show both cards. Exactly one item shows the left card and sets the right one GONE, so the
     * right card takes no space. An empty list changes no visibility, and the cards keep whatever
     * they showed before.
     */
    public final void bindCards() {
        CardItem left = null;
        CardItem right = null;
        leftCard.setOnClickListener(this);
        rightCard.setOnClickListener(this);
        if (items != null) {
            if (items.size() > 1) {
                leftCard.setVisibility(View.VISIBLE);
                rightCard.setVisibility(View.VISIBLE);
                left = items.get(0);
                right = items.get(1);
            } else if (items.size() > 0) {
                leftCard.setVisibility(View.VISIBLE);
                rightCard.setVisibility(View.GONE);
                left = items.get(0);
            }

            if (left != null) {
                bindLeftCard(left);
            }

            if (right != null) {
                bindRightCard(right);
            }
        }


    }

    /**
     * Replaces the left background with the skin's shape_card_big_left on every bind, then fills
     * the views according to the item's CellType.
     */
    public final void bindLeftCard(CardItem item) {

        Drawable drawable = SkinCompatResources.getDrawable(context, R.drawable.shape_card_big_left);
        leftCard.setBackground(drawable);
        // A button icon of 0 keeps the image already in the view. The same check runs again inside
        // the switch.
        if (item.getButtonIcon() != 0) {
            Drawable imgDrawable = SkinCompatResources.getDrawable(context, item.getButtonIcon());
            leftButtonIcon.setImageDrawable(imgDrawable);

        }
        CellType cell = CellType.valueOf(item.getType());
        switch (cell) {
            // Trace for TITLE_DATA: this branch shows the title and subtitle and hides the label,
            // then falls into the ICON_DATA group. That group hides the subtitle again, so the
            // card ends with title, content and icon visible and no label.
            case TITLE_DATA:
                leftTitle.setText(item.getTitle());

                leftSubtitle.setVisibility(View.VISIBLE);
                leftTitle.setVisibility(View.VISIBLE);
                leftLabel.setVisibility(View.GONE);
                // 没有 break，继续执行下面的分支
            case ICON_DATA:
            case TITLE_ICON_DATA:
            case DATA_BUTTON:

                // 带斜线
                leftTitle.setText(item.getTitle());
                leftSubtitle.setVisibility(View.GONE);

                // getContent must not be null, because contains is called on it. For "12/30",
                // indexOf finds the slash at index 2, so the span covers "/30" (indexes 2 to 5) at
                // 16dp converted to pixels, and "12" keeps the view's own text size.
                String ITEM_CONTENT = item.getContent();
                if(ITEM_CONTENT.contains("/")){
                    SpannableString spanString = new SpannableString(ITEM_CONTENT);
                    spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16)),ITEM_CONTENT.indexOf("/"), ITEM_CONTENT.length(), 0);// 设置字体大小（单位px）
                    leftContent.setText(spanString);
                }else{
                    leftContent.setText(ITEM_CONTENT);
                }

                // 设置居左图标
                if (item.getIcon() != 0) {
                    Drawable drawable1 = SkinCompatResources.getDrawable(context, item.getIcon());
                    leftIcon.setImageDrawable(drawable1);
                }
                leftContent.setVisibility(View.VISIBLE);
                leftButtonLayout.setVisibility(View.GONE);
                leftIcon.setVisibility(View.VISIBLE);
                // 按钮右侧小图标
                if (item.getButtonIcon() != 0) {
                    Drawable drawable1 = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                    leftButtonIcon.setImageDrawable(drawable1);
                }

                break;
            // TITLE_BUTTON is the only branch here that shows the button row. It hides the
            // content, subtitle and icon, and leaves the visibility of the title and label
            // unchanged.
            case TITLE_BUTTON:
                leftTitle.setText(item.getTitle());
                leftSubtitle.setVisibility(View.GONE);
                leftContent.setVisibility(View.GONE);
                leftButtonLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.GONE);
                // 设置按钮右侧图标
                if (item.getButtonIcon() != 0) {
                    Drawable drawable1 = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                    leftButtonIcon.setImageDrawable(drawable1);
                }
                break;
        }
    }

    /**
     * Both the card background and the button background must be GradientDrawable shapes, or the
     * casts throw ClassCastException. Each recolor is done after mutate, so other views built from
     * the same shape keep their fill.
     */
    public final void bindRightCard(CardItem item) {
        if (item != null) {
            GradientDrawable background = (GradientDrawable) rightCard.getBackground();
            int bgColorId = SkinCompatResources.getColor(context, item.getBackgroundColor());
            // bgColorId holds a resolved color value, not a resource id. A value of 0 (fully
            // transparent) skips the recolor and keeps the layout's own fill.
            if (bgColorId != 0) {
                background.mutate();
                background.setColor(bgColorId);
            }

            if (item.getButtonIcon() != 0) {
                Drawable imgDrawable = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                rightIcon.setImageDrawable(imgDrawable);

            }

            GradientDrawable buttonBackground = (GradientDrawable) rightButtonLayout.getBackground();
            // The button color is checked as a resource id before it is resolved, unlike the card
            // background above.
            if (item.getButtonColor() != 0) {
                buttonBackground.mutate();
                buttonBackground.setColor(SkinCompatResources.getColor(context, item.getButtonColor()));
            }

            CellType cell = CellType.valueOf(item.getType());
            switch (cell) {
                // ICON_DATA falls through into TITLE_DATA, which repeats the same steps, so both
                // types end in the same state. Blank content shows only the title. Otherwise the
                // content replaces the title. The button row is hidden in both cases.
                case ICON_DATA:
                    if (CommonUtil.isBlank(item.getContent())) {
                        rightTitle.setVisibility(View.VISIBLE);
                        rightTitle.setText(item.getTitle());
                    } else {
                        rightTitle.setVisibility(View.GONE);
                        rightContent.setVisibility(View.VISIBLE);
                        rightContent.setText(item.getContent());
                    }
                    rightButtonLayout.setVisibility(View.GONE);
                    // 没有 break，继续执行 TITLE_DATA 分支
                case TITLE_DATA:
                    if (CommonUtil.isBlank(item.getContent())) {
                        rightTitle.setVisibility(View.VISIBLE);
                        rightTitle.setText(item.getTitle());
                    } else {
                        rightTitle.setVisibility(View.GONE);
                        rightContent.setVisibility(View.VISIBLE);
                        rightContent.setText(item.getContent());
                    }
                    rightButtonLayout.setVisibility(View.GONE);
                    break;
                // Shows the title in place of the content. The button row's visibility is not
                // changed here.
                case TITLE_BUTTON:
                    rightTitle.setVisibility(View.VISIBLE);
                    rightContent.setVisibility(View.GONE);
                    rightTitle.setText(item.getTitle());
                    break;
                case DATA_BUTTON:
                    rightTitle.setVisibility(View.GONE);
                    rightContent.setVisibility(View.VISIBLE);
                    String TitleContent = item.getContent();
                    if (TitleContent.contains("/")) {
                        // getContent must not be null here. Splitting puts the slash on its own
                        // line, so "12/30" is shown as "12", "/" and "30" on three lines. split
                        // drops trailing empty strings, so "12/" yields one part and is shown
                        // unchanged.
                        String[] splitText = TitleContent.split("/");
                        if (splitText.length > 1) {
                            TitleContent = splitText[0] + "\n/\n" + splitText[1];
                            rightContent.setText(TitleContent);
                        } else {
                            rightContent.setText(TitleContent);
                        }
                    } else {
                        rightContent.setText(TitleContent);
                    }

                    break;
            }
        }
    }

    /**
     * Only the two cards get this listener. Any view other than the left card is treated as the
     * right card. Each branch checks the list size first, so tapping a position with no item sends
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            if (clickListener != null && items.size() > 0) {
                clickListener.onCallBack(items.get(0).getAction());
            }
        } else {
            if (clickListener != null && items.size() > 1) {
                clickListener.onCallBack(items.get(1).getAction());
            }
        }

    }
}
