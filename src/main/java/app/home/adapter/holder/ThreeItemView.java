/*
 * Builds a three-card block (left, right and bottom) from a list of CardItem records, using items
 * 0, 1 and 2 in that order and ignoring the rest. bindData stores the list and, when it is not
 * null, calls bindCards. bindCards sets each card's visibility from the list size and passes each
 * present item to that card's binder. Each binder recolors its card from the item, then picks the
 * title, content, icon and button views to show from the item's CellType. onClick reads the stored
 * list again to report the tapped card's action.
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
import skin.support.widget.SkinCompatSupportable;

/**
 * 3个产品的卡片布局
 *
 */
public class ThreeItemView extends BaseCardHolder implements SkinCompatSupportable, View.OnClickListener {

    // 左边产品布局控件
    public final ConstraintLayout leftCard;
    public final TextView leftTitle;
    public final TextView leftContent;
    public final RelativeLayout leftButtonLayout;
    public final ImageView leftButtonIcon;


    // 右边产品布局控件
    public final ConstraintLayout rightCard;
    public final TextView rightTitle;
    public final RelativeLayout rightButtonLayout;
    public final ImageView rightImage;
    public final ImageView rightIcon;
    public final TextView rightContent;

    // 底部产品布局控件
    public final ConstraintLayout bottomCard;
    public final TextView bottomTitle;
    public final RelativeLayout bottomButtonLayout;
    public final ImageView bottomImage;
    public final ImageView bottomIcon;
    public final TextView bottomContent;

    /**
     * onClick reads this list by position. bindData assigns it even when the list is null.
     */
    public List<CardItem> items;

    /**
     * Taken from the item view; all SkinCompatResources lookups in this class use it.
     */
    public Context context;

    /**
     * 构造方法进行初始化
     */
    public ThreeItemView(Context context) {
        this(LayoutInflater.from(context).inflate(R.layout.home_card_pocket, null, false));
    }

    /** Binds into an already inflated home_card_pocket layout, such as a list row. */
    public ThreeItemView(View itemView) {
        // Each lookup below searches this view, so it must contain the three-card layout's ids; a
        // missing id leaves that final field null.
        this.itemView = itemView;
        this.context = itemView.getContext();

        // 初始化 左边产品布局控件
        leftCard = itemView.findViewById(R.id.left);
        leftTitle = itemView.findViewById(R.id.left_title);
        leftContent = itemView.findViewById(R.id.left_content);
        leftButtonLayout = itemView.findViewById(R.id.layout_button_left);
        leftButtonIcon = itemView.findViewById(R.id.left_button_icon);

        // 获取 右边产品布局的控件
        rightCard = itemView.findViewById(R.id.right);
        rightTitle = itemView.findViewById(R.id.right_title);
        rightButtonLayout = itemView.findViewById(R.id.layout_button_right);
        rightImage = itemView.findViewById(R.id.right_button_image);
        rightIcon = itemView.findViewById(R.id.right_button_icon);
        rightContent = itemView.findViewById(R.id.right_content);

        // 获取 底部产品布局的控件
        bottomCard = itemView.findViewById(R.id.bottom);
        bottomTitle = itemView.findViewById(R.id.bottom_title);
        bottomButtonLayout = itemView.findViewById(R.id.layout_button_bottom);
        bottomImage = itemView.findViewById(R.id.bottom_button_image);
        bottomIcon = itemView.findViewById(R.id.bottom_button_icon);
        bottomContent = itemView.findViewById(R.id.bottom_content);


    }

    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * Empty. Skin-aware colors and drawables are looked up only in the bind methods.
     */
    @Override
    public void applySkin() {

    }

    /**
     * A null list is stored but skips bindCards, so the cards keep their previous content and this
     * call attaches no click listeners.
     */
    @Override
    public void bindData(List<CardItem> items) {
        this.items = items;
        if (items != null) {
            bindCards();
        }
    }

    /**
     * 绑定卡片
     */
    public final void bindCards() {
        // Listeners are attached before the size check, on every call. Three or more items show
        // all cards. Two items set the bottom card INVISIBLE, and one item sets both right and
        // bottom INVISIBLE, so hidden cards keep their space. An empty list changes no visibility.
        CardItem leftItem = null;
        CardItem rightItem = null;
        CardItem bottomItem = null;
        leftCard.setOnClickListener(this);
        rightCard.setOnClickListener(this);
        bottomCard.setOnClickListener(this);
        if (items.size() > 2) {
            leftCard.setVisibility(View.VISIBLE);
            rightCard.setVisibility(View.VISIBLE);
            bottomCard.setVisibility(View.VISIBLE);
            leftItem = items.get(0);
            rightItem = items.get(1);
            bottomItem = items.get(2);
        } else if (items.size() > 1) {
            leftCard.setVisibility(View.VISIBLE);
            rightCard.setVisibility(View.VISIBLE);
            bottomCard.setVisibility(View.INVISIBLE);
            leftItem = items.get(0);
            rightItem = items.get(1);
        } else if (items.size() > 0) {
            leftCard.setVisibility(View.VISIBLE);
            rightCard.setVisibility(View.INVISIBLE);
            bottomCard.setVisibility(View.INVISIBLE);
            leftItem = items.get(0);
        }

        if (leftItem != null) {
            bindLeftCard(leftItem);
        }

        if (rightItem != null) {
            bindRightCard(rightItem);
        }

        if (bottomItem != null) {
            bindBottomCard(bottomItem);
        }

    }

    /**
     * 绑定左边的卡片
     */
    public final void bindLeftCard(CardItem item) {

        if (item != null) {
            // Both backgrounds must be GradientDrawable shapes for these casts. They are recolored
            // after mutate, so views that share the shape keep their own fill.
            GradientDrawable background = (GradientDrawable) leftCard.getBackground();
            int bgColorId = SkinCompatResources.getColor(context, item.getBackgroundColor());
            // bgColorId is the resolved color value. A value of 0 skips the recolor and keeps the
            // layout's fill.
            if (bgColorId != 0) {
                background.mutate();
                background.setColor(bgColorId);
            }

            if (item.getButtonIcon() != 0) {
                Drawable imgDrawable = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                leftButtonIcon.setImageDrawable(imgDrawable);
            }

            GradientDrawable buttonBackground = (GradientDrawable) leftButtonLayout.getBackground();
            // The button color is checked as a resource id before it is resolved.
            if (item.getButtonColor() != 0) {
                buttonBackground.mutate();
                buttonBackground.setColor(SkinCompatResources.getColor(context, item.getButtonColor()));
            }

            CellType cell = CellType.valueOf(item.getType());
            switch (cell) {
                case ICON_DATA:
                    // Blank content shows only the title, and the content's visibility is left as
                    // it was. Otherwise the content replaces the title. The button row is hidden
                    // either way.
                    if (CommonUtil.isBlank(item.getContent())) {
                        leftTitle.setVisibility(View.VISIBLE);
                        leftTitle.setText(item.getTitle());
                    } else {
                        leftTitle.setVisibility(View.GONE);
                        leftContent.setVisibility(View.VISIBLE);
                        leftContent.setText(item.getContent());
                    }
                    leftButtonLayout.setVisibility(View.GONE);
                    break;
                case TITLE_DATA:
                    // TITLE_DATA differs from ICON_DATA only when content is present: the title
                    // stays visible beside it.
                    if (CommonUtil.isBlank(item.getContent())) {
                        leftTitle.setVisibility(View.VISIBLE);
                        leftTitle.setText(item.getTitle());
                    } else {
                        leftTitle.setText(item.getTitle());
                        leftTitle.setVisibility(View.VISIBLE);
                        leftContent.setVisibility(View.VISIBLE);
                        leftContent.setText(item.getContent());
                    }
                    leftButtonLayout.setVisibility(View.GONE);
                    break;
                case TITLE_ICON_DATA:
                    // TITLE_ICON_DATA shows the content alone, without the title or the button
                    // row.
                    leftTitle.setVisibility(View.GONE);
                    leftContent.setVisibility(View.VISIBLE);
                    leftContent.setText(item.getContent());
                    leftButtonLayout.setVisibility(View.GONE);
                    break;
                case TITLE_BUTTON:
                    // Shows the title and the button row, and hides the content.
                    leftTitle.setVisibility(View.VISIBLE);
                    leftContent.setVisibility(View.GONE);
                    leftTitle.setText(item.getTitle());
                    leftButtonLayout.setVisibility(View.VISIBLE);
                    break;
                case DATA_BUTTON:
                    // DATA_BUTTON is the only left-card branch that shows both the content and the
                    // button row.
                    leftTitle.setVisibility(View.GONE);
                    leftContent.setVisibility(View.VISIBLE);
                    String TitleContent = item.getContent();
                    // getContent must not be null. "12/30" is shown as "12", "/" and "30" on three
                    // lines. "12/" splits into one part, because split drops trailing empty
                    // strings, so it is shown unchanged.
                    if (TitleContent.contains("/")) {
                        String[] splitText = TitleContent.split("/");
                        if (splitText.length > 1) {
                            TitleContent = splitText[0] + "\n/\n" + splitText[1];
                            leftContent.setText(TitleContent);
                        } else {
                            leftContent.setText(TitleContent);
                        }
                    } else {
                        leftContent.setText(TitleContent);
                    }
                    leftButtonLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 绑定底部的卡片
     */
    public final void bindBottomCard(CardItem item) {
        if (item != null) {
            // The bottom background is recolored after mutate on every bind. The button icon goes
            // to bottomImage, while bottomIcon holds the item's own icon.
            GradientDrawable background = (GradientDrawable) bottomCard.getBackground();
            background.mutate();
            background.setColor(SkinCompatResources.getColor(context, item.getBackgroundColor()));
            if (item.getButtonIcon() != 0) {
                Drawable imgDrawable = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                bottomImage.setImageDrawable(imgDrawable);

            }
            CellType cell = CellType.valueOf(item.getType());
            switch (cell) {
                case ICON_DATA:
                    // ICON_DATA pairs the content with the item's icon and hides the title and the
                    // button row.
                    bottomContent.setVisibility(View.VISIBLE);
                    bottomTitle.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    bottomIcon.setVisibility(View.VISIBLE);

                    bottomContent.setText(item.getContent());
                    Drawable iconDrawable = SkinCompatResources.getDrawable(context, item.getIcon());
                    bottomIcon.setImageDrawable(iconDrawable);


                    break;
                case DATA_BUTTON:
                    // On this card, DATA_BUTTON shows the title and content and hides the button
                    // row and the icon.
                    bottomTitle.setText(item.getTitle());
                    bottomContent.setText(item.getContent());
                    bottomContent.setVisibility(View.VISIBLE);
                    bottomTitle.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    bottomIcon.setVisibility(View.GONE);


                    break;
                case TITLE_DATA:
                    bottomTitle.setText(item.getTitle());

                    // 带斜线，斜线及之后的文字使用单独的字体大小
                    String ITEM_CONTENT = item.getContent();
                    // getContent must not be null. For "12/30" the slash is at index 2, so "/30"
                    // is drawn at 16dp converted to pixels and "12" keeps the view's own size.
                    if(ITEM_CONTENT.contains("/")){
                        SpannableString spanString = new SpannableString(ITEM_CONTENT);
                        spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16)),ITEM_CONTENT.indexOf("/"), ITEM_CONTENT.length(), 0);// 设置字体大小（单位px）
                        bottomContent.setText(spanString);
                    }else{
                        bottomContent.setText(ITEM_CONTENT);
                    }


                    bottomButtonLayout.setVisibility(View.GONE);
                    bottomIcon.setVisibility(View.GONE);

                    bottomContent.setVisibility(View.VISIBLE);
                    bottomTitle.setVisibility(View.VISIBLE);
                    break;
                case TITLE_BUTTON:
                    // Shows the title and the button row, and hides the content and the icon.
                    bottomTitle.setText(item.getTitle());
                    bottomContent.setVisibility(View.GONE);
                    bottomButtonLayout.setVisibility(View.VISIBLE);
                    bottomIcon.setVisibility(View.GONE);
                    bottomTitle.setVisibility(View.VISIBLE);
                    break;
                case TITLE_ICON_DATA:
                    // Sets the title and content as plain text and hides the icon and the button
                    // row, so this card looks the same as in its DATA_BUTTON branch.
                    bottomTitle.setText(item.getTitle());
                    bottomContent.setText(item.getContent());
                    bottomContent.setVisibility(View.VISIBLE);
                    bottomTitle.setVisibility(View.VISIBLE);
                    bottomButtonLayout.setVisibility(View.GONE);
                    bottomIcon.setVisibility(View.GONE);

                    break;
            }

        }
    }

    /**
     * 绑定右边的卡片
     */
    public final void bindRightCard(CardItem item) {
        if (item != null) {
            // The right background is recolored after mutate on every bind. The button icon goes
            // to rightImage, while rightIcon holds the item's own icon.
            GradientDrawable background = (GradientDrawable) rightCard.getBackground();
            background.mutate();
            background.setColor(SkinCompatResources.getColor(context, item.getBackgroundColor()));

            if (item.getButtonIcon() != 0) {
                Drawable imgDrawable = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                rightImage.setImageDrawable(imgDrawable);

            }

            CellType cell = CellType.valueOf(item.getType());
            switch (cell) {
                case ICON_DATA:
                    // Shows the content, the icon and the button row together. An icon of 0 keeps
                    // the image already in rightIcon.
                    rightContent.setVisibility(View.VISIBLE);
                    rightTitle.setVisibility(View.GONE);
                    rightButtonLayout.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.VISIBLE);
                    rightContent.setText(item.getContent());
                    if (item.getIcon() != 0) {
                        Drawable imgDrawable = SkinCompatResources.getDrawable(context, item.getIcon());
                        rightIcon.setImageDrawable(imgDrawable);

                    }
                    break;
                case DATA_BUTTON:
                    // DATA_BUTTON, like TITLE_ICON_DATA below, gets only the background and button
                    // image set above; its text and visibility stay as they were.
                    break;
                case TITLE_DATA:

                    rightTitle.setText(item.getTitle());
                    //补充带斜线
                    String ITEM_CONTENT = item.getContent();
                    // Uses the same slash sizing as the bottom card: for "12/30", "/30" gets the
                    // 16dp size. getContent must not be null.
                    if(ITEM_CONTENT.contains("/")){
                        SpannableString spanString = new SpannableString(ITEM_CONTENT);
                        spanString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16)),ITEM_CONTENT.indexOf("/"), ITEM_CONTENT.length(), 0);// 设置字体大小（单位px）
                        rightContent.setText(spanString);
                    }else{
                        rightContent.setText(ITEM_CONTENT);
                    }



                    rightButtonLayout.setVisibility(View.GONE);
                    rightIcon.setVisibility(View.GONE);

                    rightContent.setVisibility(View.VISIBLE);
                    rightTitle.setVisibility(View.VISIBLE);

                    break;
                case TITLE_BUTTON:
                    // Shows the title and the button row, and hides the content and the icon.
                    rightTitle.setText(item.getTitle());
                    rightContent.setVisibility(View.GONE);
                    rightButtonLayout.setVisibility(View.VISIBLE);
                    rightIcon.setVisibility(View.GONE);
                    rightTitle.setVisibility(View.VISIBLE);
                    break;
                case TITLE_ICON_DATA:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // The left and right cards are matched by id, and any other clicked view is taken as the
        // bottom card. Each branch checks the list size, so tapping a card with no item sends
        // nothing.
        if (v.getId() == R.id.left) {
            if (clickListener != null && items.size() > 0) {
                clickListener.onCallBack(items.get(0).getAction());
            }
        } else if (v.getId() == R.id.right) {
            if (clickListener != null && items.size() > 1) {
                clickListener.onCallBack(items.get(1).getAction());
            }
        } else {
            if (clickListener != null && items.size() > 2) {
                clickListener.onCallBack(items.get(2).getAction());
            }
        }

    }
}
