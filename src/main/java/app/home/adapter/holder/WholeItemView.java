/*
 * Shows one full-width card built from the first CardItem in a list and ignores the rest. bindData
 * stores the list and calls bindCard. bindCard recolors the container, sets the item's icon, then
 * picks which of the title, content, label, subtitle, icon and button row to show from the item's
 * CellType. onClick sends that first item's action to the click listener.
 */
package app.home.adapter.holder;

import com.dorlebex.cubitt.R;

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

import app.home.model.CardItem;
import app.home.model.CellType;

import java.util.List;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * 全屏显示的卡片，只显示列表中的第一项
 */
public class WholeItemView extends BaseCardHolder implements SkinCompatSupportable, View.OnClickListener {

    public TextView title;
    public TextView content;
    public TextView label;
    public TextView subtitle;
    public RelativeLayout buttonLayout;
    public ImageView buttonIcon;
    public final ImageView icon;
    /**
     * Holds the last list given to bindData; onClick reads index 0.
     */
    public List<CardItem> items;
    public ConstraintLayout container;

    public Context context;

    /**
     * 构造方法进行初始化
     */
    public WholeItemView(Context context) {
        //使用LayoutInflater加载layout布局为View
        this(LayoutInflater.from(context).inflate(R.layout.home_layout_default_1, null, false));
    }

    /** Binds into an already inflated home_layout_default_1 layout, such as a list row. */
    public WholeItemView(View itemView) {
        // Each lookup below searches this view, so it must contain the ids of
        // home_layout_default_1.
        this.itemView = itemView;
        this.context = itemView.getContext();
        container = itemView.findViewById(R.id.container);
        title = itemView.findViewById(R.id.title);
        content = itemView.findViewById(R.id.content);
        buttonLayout = itemView.findViewById(R.id.button_layout);
        buttonIcon = itemView.findViewById(R.id.button_icon);
        label = itemView.findViewById(R.id.label);
        subtitle = itemView.findViewById(R.id.subtitle);
        icon = itemView.findViewById(R.id.icon);

    }

    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * Empty. Skin-aware colors and drawables are looked up only in bindCard.
     */
    @Override
    public void applySkin() {

    }

    @Override
    public void bindData(List<CardItem> items) {
        this.items = items;
        bindCard();
    }

    /**
     * Converts dp to whole pixels using the screen's densityDpi, with 160 dpi as the 1:1 base.
     * Adding 0.5 before the cast rounds to the nearest pixel. At 480 dpi the scale is 3.0, so 16dp
     * becomes 48.5 and then 48 px.
     */
    public int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dp * scale + 0.5f);
    }

    public final void bindCard() {
        // A null or empty list changes nothing and attaches no click listener on this call.
        if (items != null && items.size() > 0) {
            container.setOnClickListener(this);
            CardItem item = items.get(0);
            // The container background must be a GradientDrawable (a shape), or this cast throws.
            // Its fill is changed on a mutated copy, so views sharing the shape keep theirs.
            GradientDrawable background = (GradientDrawable) container.getBackground();
            // The background color is checked as a resource id. A value of 0 keeps the layout's
            // own fill.
            if (item.getBackgroundColor() != 0) {
                background.mutate();
                background.setColor(SkinCompatResources.getColor(context, item.getBackgroundColor()));
            }

            // 设置图标
            if (item.getIcon() != 0) {
                // Runs before the switch for every type with a non-zero icon, so TITLE_ICON_DATA,
                // which never sets an image, still shows this one.
                icon.setImageDrawable(SkinCompatResources.getDrawable(context, item.getIcon()));
            }

            CellType cell = CellType.valueOf(item.getType());
            Drawable arrowDrawable;
            switch (cell) {
                // ICON_DATA shows only the content and the icon. The icon is looked up again
                // inside this branch, with the same result.
                case ICON_DATA:
                    title.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.GONE);
                    //补充label的消失
                    label.setVisibility(View.GONE);

                    buttonLayout.setVisibility(View.GONE);
                    buttonIcon.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);

                    // 设置图标
                    if (item.getIcon() != 0) {
                        arrowDrawable = SkinCompatResources.getDrawable(context, item.getIcon());
                        icon.setImageDrawable(arrowDrawable);
                    }

                    break;
                case DATA_BUTTON:
                    // Shows the content together with the button row and its icon, and hides the
                    // item's own icon.
                    title.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.GONE);
                    //补充label的消失
                    label.setVisibility(View.GONE);
                    // 显示按钮
                    buttonLayout.setVisibility(View.VISIBLE);
                    buttonIcon.setVisibility(View.VISIBLE);
                    // 设置按钮图标
                    if (item.getButtonIcon() != 0) {
                        arrowDrawable = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                        buttonIcon.setImageDrawable(arrowDrawable);
                    }
                    icon.setVisibility(View.GONE);
                    break;
                case TITLE_BUTTON:
                    // TITLE_BUTTON is the only branch that recolors the button row, again after
                    // mutate so other views keep their fill.
                    title.setText(item.getTitle());
                    title.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.VISIBLE);
                    buttonIcon.setVisibility(View.VISIBLE);
                    //补充label的消失
                    label.setVisibility(View.GONE);
                    subtitle.setVisibility(View.GONE);
                    //补充icon的消失
                    icon.setVisibility(View.GONE);

                    //设置按钮图标
                    if (item.getButtonIcon() != 0) {
                        arrowDrawable = SkinCompatResources.getDrawable(context, item.getButtonIcon());
                        buttonIcon.setImageDrawable(arrowDrawable);
                    }

                    GradientDrawable buttonBackground = (GradientDrawable) buttonLayout.getBackground();
                    if (item.getButtonColor() != 0) {
                        buttonBackground.mutate();
                        buttonBackground.setColor(SkinCompatResources.getColor(context, item.getButtonColor()));
                        buttonLayout.setBackground(buttonBackground);
                    }

                    break;
                case TITLE_DATA:
                    title.setText(item.getTitle());

                         // 带斜线，斜线及之后的文字使用单独的字体大小
                         String ITEM_CONTENT = item.getContent();
                         // Uses this class's dpToPx for the 16dp span. For "12/30", "/30" is drawn
                         // at that size. getContent must not be null.
                         if(ITEM_CONTENT.contains("/")){
                            SpannableString spanString = new SpannableString(ITEM_CONTENT);
                             spanString.setSpan(new AbsoluteSizeSpan(dpToPx(context, 16)),ITEM_CONTENT.indexOf("/"), ITEM_CONTENT.length(), 0);// 设置字体大小（单位px）
                             content.setText(spanString);
                         }else{
                             content.setText(ITEM_CONTENT);
                         }

                    title.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                    //补充button的消失
                    buttonLayout.setVisibility(View.GONE);
                    //补充label的消失
                    label.setVisibility(View.GONE);
                    subtitle.setVisibility(View.GONE);
                    //补充icon的消失
                    icon.setVisibility(View.GONE);

                    break;

                // Moves the item's title into the label and its content into the subtitle, shown
                // beside the icon. Title, content and button row are hidden, and buttonIcon
                // visibility is left as it was.
                case TITLE_ICON_DATA:
                    // 标题、标签、图标
                    title.setVisibility(View.GONE);
                    content.setVisibility(View.GONE);
                    buttonLayout.setVisibility(View.GONE);

                    label.setText(item.getTitle());
                    subtitle.setText(item.getContent());
                    label.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.VISIBLE);

                    icon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the first item's action. bindCard attaches this listener only when the list
        // holds at least one item.
        if (clickListener != null) {
            clickListener.onCallBack(items.get(0).getAction());
        }
    }
}
