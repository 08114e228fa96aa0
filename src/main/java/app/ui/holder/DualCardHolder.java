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
import app.theme.ThemeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

/**
 * Holder for a 1x2 card with data
 *
 */
public class DualCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Context of the item view, used for Glide and for skinned resources.
     */
    public Context context;

    public final ConstraintLayout leftContainer;
    public final ImageView leftSubIcon;
    public final RelativeLayout leftBadge;
    public final ImageView leftIcon;
    public final TextView leftTitle;
    public final TextView leftDetail;
    public final TextView leftSubtitle;
    public final TextView leftCaption;

    public final ConstraintLayout rightContainer;
    public final TextView rightTitle;
    public final TextView rightDetail;
    public final RelativeLayout rightBadge;
    public final ImageView rightIcon;

    /**
     * Cards for this row. Positions 0 and 1 feed the left and right containers, both when binding
     * and in onClick.
     */
    public List<CardItem> items;

    /**
     * Receives the clicked card's action. Clicks are ignored while this is null.
     */
    public IndexCallback listener;

    /**
     * Card whose background image each view is currently waiting for.
     */
    private final Map<View, CardItem> backgroundCards = new HashMap<>();

    /**
     * The right container's background from the layout, put back before each bind.
     */
    private final Drawable rightDefaultBackground;

    public DualCardHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        // The layout must contain every id. A missing one gives null here and fails later when the
        // view is bound.
        leftContainer = itemView.findViewById(R.id.left);
        leftSubIcon = itemView.findViewById(R.id.subIcon);
        leftBadge = itemView.findViewById(R.id.badge);
        leftIcon = itemView.findViewById(R.id.dualIcon);
        leftTitle = itemView.findViewById(R.id.title);
        leftDetail = itemView.findViewById(R.id.dualDetail);
        leftSubtitle = itemView.findViewById(R.id.subtitle);
        leftCaption = itemView.findViewById(R.id.caption);

        rightContainer = itemView.findViewById(R.id.right);
        rightTitle = itemView.findViewById(R.id.dualRightTitle);
        rightDetail = itemView.findViewById(R.id.dualRightDetail);
        rightBadge = itemView.findViewById(R.id.dualRightBadge);
        rightIcon = itemView.findViewById(R.id.dualRightIcon);
        rightDefaultBackground = rightContainer.getBackground();
    }

    /** Set the background of the given View
     * @param cardItemToUse Item with data to use
     * @param toSet View whose background to set
    */
    public final void bindBackground(final CardItem cardItemToUse, final View toSet) {
        // Load a card background from a URL
        if (!CommonUtil.isBlank(cardItemToUse.getBackgroundUrl())) {
            backgroundCards.put(toSet, cardItemToUse);
            // Load the image using Glide
            Glide.with(context)
                    .load(cardItemToUse.getBackgroundUrl())
                    .into(new CustomTarget<Drawable>() {
                        // Replaces the view's background once the image arrives, which happens
                        // after this method has returned, if the view still shows this card.
                        @Override
                        public void onResourceReady(@NotNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            // Set background to drawable
                            if (backgroundCards.get(toSet) == cardItemToUse) {
                                toSet.setBackground(resource);
                            }
                        }
                        // Left empty, so clearing the load does not change the background.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            backgroundCards.remove(toSet);
            // Load stored card background color
            GradientDrawable backgroundToUse = (GradientDrawable)toSet.getBackground();

            // Check if background is set. If so, set the color
            if (cardItemToUse.getBackgroundColor() != 0) {
                // Resolves a color resource id through the active skin. An id of 0 is skipped
                // above.
                int backgroundColor =
                        SkinCompatResources.getColor(context,cardItemToUse.getBackgroundColor());

                // Set only if a valid color is found
                if (backgroundColor != 0) {
                    // A resolved 0 would be fully transparent and is skipped, so the shape keeps
                    // its current fill. The view's background must be a GradientDrawable for the
                    // cast above.
                    backgroundToUse.mutate();
                    backgroundToUse.setColor(backgroundColor);
                }
            }
        }
    }

    /**
     * Set the background of the given View, falling back to the default on the left container
     * @param cardItemToUse Item with data to use
     * @param toSet View whose background to set
     */
    public final void bindDefaultBackground(final CardItem cardItemToUse, final View toSet) {
        // Load a card background from a URL
        if (!CommonUtil.isBlank(cardItemToUse.getBackgroundUrl())) {
            // Load the image using Glide
            backgroundCards.put(toSet, cardItemToUse);
            Glide.with(context)
                    .load(cardItemToUse.getBackgroundUrl())
                    .into(new CustomTarget<Drawable>() {
                        // Asynchronous: sets the background once the image has loaded, if the
                        // view still shows this card.
                        @Override
                        public void onResourceReady(@NotNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            // Set background to drawable
                            if (backgroundCards.get(toSet) == cardItemToUse) {
                                toSet.setBackground(resource);
                            }
                        }
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else { // Load the default card background
            backgroundCards.remove(toSet);
            // The default is fetched through the skin on every bind and replaces any earlier image
            // or color.
            Drawable backgroundToUse = SkinCompatResources.getDrawable(context,
                    R.drawable.cell_background);

            // The fallback always targets leftContainer, not toSet. bindLeft is the only caller
            // and passes leftContainer, so both paths reach the same view.
            leftContainer.setBackground(backgroundToUse);
        }
    }

    /**
     * Set the fill color of the given layout's background
     * @param layout Layout to color
     * @param card Card with data to use
     */
    public final void applyBadgeColor(RelativeLayout layout, CardItem card) {
        // A null card, a missing background, or a badge color of 0 leaves the layout unchanged.
        if (card != null) {
            // The cast fails for any background that is not a GradientDrawable.
            GradientDrawable background = (GradientDrawable) layout.getBackground();
            if (background != null) {
                // Skip if no color is set
                if (card.getBadgeColor() != 0) {
                    background.mutate();
                    background.setColor(SkinCompatResources.getColor(context, card.getBadgeColor()));
                    layout.setBackground(background);
                }
            }
        }
    }

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    /**
     * Shows the left card for one item and both cards for two or more; extra cards are ignored. An
     * empty list hides both cards; a null list binds nothing and leaves visibility as it was.
     */
    public final void bindRows() {
        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);

        if (items != null) {
            CardItem first = null;
            CardItem second = null;

            if (items.size() > 1) {
                leftContainer.setVisibility(View.VISIBLE);
                rightContainer.setVisibility(View.VISIBLE);
                first = items.get(0);
                second = items.get(1);
            } else if (items.size() > 0) {
                leftContainer.setVisibility(View.VISIBLE);
                // GONE, unlike the INVISIBLE used by the triple holder, removes the right
                // container from the layout instead of keeping its space.
                rightContainer.setVisibility(View.GONE);
                first = items.get(0);
            } else {
                leftContainer.setVisibility(View.INVISIBLE);
                rightContainer.setVisibility(View.GONE);
            }

            if (first != null) {
                bindLeft(first);
            }

            if (second != null) {
                bindRight(second);
            }
        }
    }

    /** Bind the left card
     * @param leftCard Card to use for left data
     */
    public final void bindLeft(@NotNull CardItem leftCard) {
        // Set background
        bindDefaultBackground(leftCard, leftContainer);
        // Set logo icon
        if (leftCard.getIcon() != 0) {
            Drawable inputDrawable = SkinCompatResources.getDrawable(context, leftCard.getIcon());
            leftIcon.setImageDrawable(inputDrawable);
        }

        CellType cellTypeToUse =
                CellType.valueOf(leftCard.getType());

        // Main content
        switch (cellTypeToUse) {
            // TITLE_BUTTON
            case TITLE_BUTTON:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    // toUpperCase() without a Locale follows the device's default locale.
                    leftTitle.setText(leftCard.getTitle()
                            .toUpperCase());
                } else {
                    leftTitle.setText(leftCard.getTitle());
                }

                leftSubtitle.setVisibility(View.GONE);
                leftDetail.setVisibility(View.GONE);
                leftBadge.setVisibility(View.GONE);
                leftSubIcon.setVisibility(View.GONE);

                // Set logo icon
                if (leftCard.getIcon() != 0) {
                    Drawable inputDrawable = SkinCompatResources.getDrawable(context, leftCard.getIcon());
                    leftIcon.setImageDrawable(inputDrawable);
                }

                applyBadgeColor(leftBadge, leftCard);
                break;
            // TITLE_DATA
            case TITLE_DATA:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    leftTitle.setText(leftCard.getTitle()
                            .toUpperCase());
                } else {
                    leftTitle.setText(leftCard.getTitle());
                }

                leftSubtitle.setVisibility(View.VISIBLE);
                leftTitle.setVisibility(View.VISIBLE);
                leftCaption.setVisibility(View.GONE);
                // Fall through
            // ICON_DATA
            case ICON_DATA:
                // Fall through
            case DATA_BUTTON:
                // Fall through
            case TITLE_ICON_DATA:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    leftTitle.setText(leftCard.getTitle()
                            .toUpperCase());
                } else {
                    leftTitle.setText(leftCard.getTitle());
                }

                leftSubtitle.setVisibility(View.GONE);
                // getData must be non-null here, because contains() is called on it.
                String ratio = leftCard.getData();
                // Check if Data is a ratio
                if (ratio.contains("/")) {
                    // Only the first slash counts. For "12/20", "12" keeps the view's own size and
                    // "/20" is drawn at DensityUtils.dp2px(context, 16) pixels. AbsoluteSizeSpan
                    // with a single argument takes pixels.
                    SpannableString spannableString = new SpannableString(ratio);

                    // Apply the fixed text size from the slash to the end
                    spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(context, 16.0F)),
                            ratio.indexOf("/"),
                            ratio.length(), 0);

                    leftDetail.setText(spannableString);
                } else {
                    leftDetail.setText(ratio);
                }

                // Set sub-logo icon
                if (leftCard.getSubIcon() != 0) {
                    Drawable inputDrawable = SkinCompatResources.getDrawable(context, leftCard.getSubIcon());
                    leftSubIcon.setImageDrawable(inputDrawable);
                }

                leftDetail.setVisibility(View.VISIBLE);
                leftBadge.setVisibility(View.GONE);
                // The sub-icon view is shown for all these types. With a sub-icon of 0 it keeps
                // its current image.
                leftSubIcon.setVisibility(View.VISIBLE);

                // Set logo icon
                if (leftCard.getIcon() != 0) {
                    Drawable inputDrawable = SkinCompatResources.getDrawable(context, leftCard.getIcon());
                    leftIcon.setImageDrawable(inputDrawable);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the triple holder, this binds even for a null list; bindRows checks the list itself.
     */
    public void setItems(List<CardItem> items) {
        this.items = items;
        bindRows();
    }

    /** Bind the right card
     * @param rightCard Card to use for right data
     */
    public final void bindRight(CardItem rightCard) {
        // bindRows never passes null; this guard covers direct callers.
        if (rightCard == null) {
            return;
        }

        // Set background
        rightContainer.setBackground(rightDefaultBackground);
        bindBackground(rightCard, rightContainer);

        // Set logo icon
        if (rightCard.getIcon() != 0) {
            Drawable inputDrawable = SkinCompatResources.getDrawable(context, rightCard.getIcon());
            rightIcon.setImageDrawable(inputDrawable);
        }

        // The cast runs for every right card, so the badge background must be a GradientDrawable.
        GradientDrawable backgroundToUse = (GradientDrawable)rightBadge.getBackground();

        // Load only if present
        if (rightCard.getBadgeColor() != 0) {
            // Set badge color
            int strokeColor =
                    SkinCompatResources.getColor(context,rightCard.getBadgeColor());

            backgroundToUse.mutate();
            backgroundToUse.setColor(strokeColor);
        }

        // Every type below hides the badge, whatever color was applied above.
        CellType cellTypeToUse =
                CellType.valueOf(rightCard.getType());

        // Main content
        switch (cellTypeToUse) {
            // TITLE_DATA
            case TITLE_DATA:
                // Check if data exists
                if (CommonUtil.isBlank(rightCard.getData())) {
                    // Display as title
                    rightTitle.setVisibility(View.VISIBLE);
                    rightDetail.setVisibility(View.GONE);

                    // Check app theme for capitalization
                    if (ThemeManager.getInstance().isUpperCase()) {
                        rightTitle.setText(rightCard.getTitle()
                                .toUpperCase());
                    } else {
                        rightTitle.setText(rightCard.getTitle());
                    }
                } else {
                    // Display as data
                    rightTitle.setVisibility(View.GONE);
                    rightDetail.setVisibility(View.VISIBLE);
                    rightDetail.setText(rightCard.getData());
                }

                rightBadge.setVisibility(View.GONE);
                break;
            // ICON_DATA
            case ICON_DATA:
                // Check if data exists
                if (CommonUtil.isBlank(rightCard.getData())) {
                    // Display as title
                    rightTitle.setVisibility(View.VISIBLE);
                    rightDetail.setVisibility(View.GONE);

                    // Check app theme for capitalization
                    if (ThemeManager.getInstance().isUpperCase()) {
                        rightTitle.setText(rightCard.getTitle()
                                .toUpperCase());
                    } else {
                        rightTitle.setText(rightCard.getTitle());
                    }
                } else {
                    // Display as data
                    rightTitle.setVisibility(View.GONE);
                    rightDetail.setVisibility(View.VISIBLE);
                    rightDetail.setText(rightCard.getData());
                }

                rightBadge.setVisibility(View.GONE);
                break;
            // DATA_BUTTON
            case DATA_BUTTON:
                // The title stays hidden. The value, or the title if the value is blank, goes into
                // the detail view.
                rightTitle.setVisibility(View.GONE);
                rightDetail.setVisibility(View.VISIBLE);

                // Check if blank --> use name as detail
                String dataToSet = rightCard.getData();
                // The title fallback is uppercased when the theme asks and goes through the same
                // ratio formatting.
                if (CommonUtil.isBlank(rightCard.getData())) {
                    dataToSet = ThemeManager.getInstance().isUpperCase()
                            ? rightCard.getTitle().toUpperCase() : rightCard.getTitle();
                }

                // Check if data is a ratio
                if (dataToSet.contains("/")) {
                    // Format ratio as vertical for multi-line text
                    String[] data = dataToSet.split("/");
                    if (data.length > 1) {
                        // "2/5" becomes "2", "/", "5" on three lines, and "1/2/3" shows only 1
                        // over 2. For "7/" or "/", split gives fewer than two parts and the text
                        // is shown as given.
                        rightDetail.setText(data[0] + "\n" + "/" + "\n" + data[1]);
                    } else {
                        rightDetail.setText(dataToSet);
                    }
                } else {
                    rightDetail.setText(dataToSet);
                }

                rightBadge.setVisibility(View.GONE);
                break;
            // TITLE_BUTTON
            case TITLE_BUTTON:
                rightTitle.setVisibility(View.VISIBLE);
                rightDetail.setVisibility(View.GONE);

                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    rightTitle.setText(rightCard.getTitle()
                            .toUpperCase());
                } else {
                    rightTitle.setText(rightCard.getTitle());
                }

                rightBadge.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Left maps to position 0 and any other view to position 1. The right container is shown only
     * for two or more cards, and GONE views receive no touches.
     */
    @Override
    public void onClick(View view) {
        // Without cards there is no action to report
        if (items == null) {
            return;
        }
        if (view.getId() == R.id.left) {
            if (listener != null) {
                listener.onCallBack(items.get(0).getAction());
            }
        } else {
            if (listener != null) {
                listener.onCallBack(items.get(1).getAction());
            }
        }
    }
}
