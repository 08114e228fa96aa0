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
import skin.support.widget.SkinCompatSupportable;

/**
 * Holder for a section with up to three sub-cards
 *
 */
public class TripleCardHolder extends RecyclerView.ViewHolder implements SkinCompatSupportable, View.OnClickListener {

    /**
     * Context of the item view, reused for Glide requests and for resolving skinned colors and
     * drawables.
     */
    public Context context;

    public ConstraintLayout leftContainer;
    public ConstraintLayout rightContainer;
    public ConstraintLayout thirdContainer;

    public TextView leftTitle;
    public RelativeLayout leftBadge;
    public ImageView leftIcon;
    public TextView leftDetail;

    public TextView rightTitle;
    public RelativeLayout rightBadge;
    public ImageView rightIcon;
    public ImageView rightSubIcon;
    public TextView rightDetail;

    public TextView thirdTitle;
    public RelativeLayout thirdBadge;
    public ImageView thirdIcon;
    public ImageView thirdSubIcon;
    public TextView thirdDetail;

    /**
     * Cards for this row, set through setItems. Positions 0, 1 and 2 feed the left, right and
     * third containers, both when binding and in onClick.
     */
    public List<CardItem> items;

    /**
     * Receives the clicked card's action. While this is null, clicks do nothing.
     */
    public IndexCallback listener;

    public TripleCardHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        // Every view found here is dereferenced while binding, so the inflated layout must contain
        // each id. findViewById returns null for an id that is not there.
        leftContainer = itemView.findViewById(R.id.left);
        leftTitle = itemView.findViewById(R.id.title);
        leftDetail = itemView.findViewById(R.id.detail);
        leftBadge = itemView.findViewById(R.id.badge);
        leftIcon = itemView.findViewById(R.id.icon);

        rightContainer = itemView.findViewById(R.id.right);
        rightTitle = itemView.findViewById(R.id.rightTitle);
        rightBadge = itemView.findViewById(R.id.rightBadge);
        rightIcon = itemView.findViewById(R.id.rightIcon);
        rightSubIcon = itemView.findViewById(R.id.rightSubIcon);
        rightDetail = itemView.findViewById(R.id.rightDetail);

        thirdContainer = itemView.findViewById(R.id.thirdContainer);
        thirdTitle = itemView.findViewById(R.id.thirdTitle);
        thirdBadge = itemView.findViewById(R.id.thirdBadge);
        thirdIcon = itemView.findViewById(R.id.thirdIcon);
        thirdSubIcon = itemView.findViewById(R.id.thirdSubIcon);
        thirdDetail = itemView.findViewById(R.id.thirdDetail);

    }

    /** Set the background of the given View
     * @param cardItemToUse Item with data to use
     * @param toSet View whose background to set
     */
    public final void bindBackground(final CardItem cardItemToUse, final View toSet) {
        // Clear the load started for the card this view showed before
        if (toSet.getTag() instanceof CustomTarget) {
            Glide.with(context).clear((CustomTarget<?>) toSet.getTag());
        }
        // Load a card background from a URL
        if (!CommonUtil.isBlank(cardItemToUse.getBackgroundUrl())) {
            final Drawable original = toSet.getBackground();
            // Load the image using Glide
            toSet.setTag(Glide.with(context)
                    .load(cardItemToUse.getBackgroundUrl())
                    .into(new CustomTarget<Drawable>() {
                        // Runs after bindBackground has returned, once the download finishes, and
                        // replaces whatever background the view had by then.
                        @Override
                        public void onResourceReady(@NotNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            // Set background to drawable
                            toSet.setBackground(resource);
                        }
                        // Required by CustomTarget. Clearing the load puts back the background
                        // the view had before the load started.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            toSet.setBackground(original);
                        }
                    }));
        } else { // Load stored card background color
            // The cast needs the view's current background to be a GradientDrawable, such as a
            // shape from the layout. It runs even when the card has no color set.
            GradientDrawable backgroundToUse = (GradientDrawable)toSet.getBackground();

            // Check if background is set. If so, set the color
            if (cardItemToUse.getBackgroundColor() != 0) {
                // getBackgroundColor holds a color resource id, which is resolved through the
                // active skin. An id of 0 means none and is skipped above.
                int backgroundColor =
                        SkinCompatResources.getColor(context,cardItemToUse.getBackgroundColor());

                // Set only if a valid color is found
                if (backgroundColor != 0) {
                    // Fills the existing shape in place and keeps its corners and stroke. A
                    // resolved 0 (fully transparent) never gets here, so the previous fill stays.
                    ((GradientDrawable) backgroundToUse.mutate()).setColor(backgroundColor);
                }
            }
        }
    }

    /**
     * Set the fill color of the given layout's background
     * @param layout Layout to color
     * @param card Card with data to use
     */
    public final void applyBadgeColor(RelativeLayout layout, CardItem card) {
        // A null card, a badge without a background, or a badge color of 0 all leave the badge
        // unchanged.
        if (card != null) {
            // Any background that is not a GradientDrawable fails this cast.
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

    /**
     * Takes effect from the next click, since bindRows registers this holder as the click handler.
     */
    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    /**
     * Needs a non-null items list; setItems checks for that. Shows one container per card, up to
     * three, and ignores any cards past the third. An empty list binds nothing and hides every
     * container.
     */
    public final void bindRows() {
        // Listeners are attached on each bind, so containers respond to clicks only after the
        // first setItems call with a non-null list.
        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);

        CardItem first = null;
        CardItem second = null;
        CardItem third = null;

        // Unused slots are set INVISIBLE rather than GONE, so they still take up their space in
        // the layout. For example, with two cards the left and right cards are shown and the third
        // slot stays reserved but empty.
        if (items.size() > 2) {
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.VISIBLE);
            first = items.get(0);
            second = items.get(1);
            third = items.get(2);
        } else if (items.size() > 1) {
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.INVISIBLE);
            first = items.get(0);
            second = items.get(1);
        } else if (items.size() > 0) {
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            thirdContainer.setVisibility(View.INVISIBLE);
            first = items.get(0);
        } else {
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
            thirdContainer.setVisibility(View.INVISIBLE);
        }

        // All visibility changes happen before binding. Each bind method only fills views inside
        // its own container.
        if (first != null) {
            bindLeft(first);
        }

        if (second != null) {
            bindRight(second);
        }

        if (third != null) {
            bindThird(third);
        }
    }

    /** Bind the left card
     * @param leftCard Card to use for left data
     */
    public final void bindLeft(CardItem leftCard) {
        // bindRows never passes null; this guard covers direct callers.
        if (leftCard == null) {
            return;
        }

        // Set background
        bindBackground(leftCard, leftContainer);

        // Set logo icon
        if (leftCard.getIcon() != 0) {
            Drawable inputDrawable = SkinCompatResources.getDrawable(context, leftCard.getIcon());
            leftIcon.setImageDrawable(inputDrawable);
        }

        // The cast runs before the color check, so the left badge background must be a
        // GradientDrawable for every left card.
        GradientDrawable backgroundToUse = (GradientDrawable)leftBadge.getBackground();

        // Load only if present
        if (leftCard.getBadgeColor() != 0) {
            // Set badge color
            int strokeColor =
                    SkinCompatResources.getColor(context,leftCard.getBadgeColor());

            ((GradientDrawable) backgroundToUse.mutate()).setColor(strokeColor);
        }

        CellType cellTypeToUse =
                CellType.valueOf(leftCard.getType());

        // Main content
        switch (cellTypeToUse) {
            // TITLE_ICON_DATA
            case TITLE_ICON_DATA:
                // Displayed as data below the switch
                break;
            // Falls through into TITLE_DATA, which repeats the same title-or-data choice before
            // returning.
            case ICON_DATA:
                // Check if data exists
                if (CommonUtil.isBlank(leftCard.getData())) {
                    // Display as title
                    leftTitle.setVisibility(View.VISIBLE);
                    leftDetail.setVisibility(View.GONE);

                    // Check app theme for capitalization
                    if (ThemeManager.getInstance().isUpperCase()) {
                        // toUpperCase() without a Locale uses the device's default locale.
                        leftTitle.setText(leftCard.getTitle()
                                .toUpperCase());
                    } else {
                        leftTitle.setText(leftCard.getTitle());
                    }
                } else {
                    // Display as data
                    leftTitle.setVisibility(View.GONE);
                    leftDetail.setVisibility(View.VISIBLE);
                    leftDetail.setText(leftCard.getData());
                }

                leftBadge.setVisibility(View.GONE);
                // Fall through
            // TITLE_DATA
            case TITLE_DATA:
                // Check if data exists
                if (CommonUtil.isBlank(leftCard.getData())) {
                    // Display as title
                    leftTitle.setVisibility(View.VISIBLE);
                    leftDetail.setVisibility(View.GONE);

                    // Check app theme for capitalization
                    if (ThemeManager.getInstance().isUpperCase()) {
                        leftTitle.setText(leftCard.getTitle()
                                .toUpperCase());
                    } else {
                        leftTitle.setText(leftCard.getTitle());
                    }
                } else {
                    // Display as data
                    leftTitle.setVisibility(View.GONE);
                    leftDetail.setVisibility(View.VISIBLE);
                    leftDetail.setText(leftCard.getData());
                }

                leftBadge.setVisibility(View.GONE);
                // Returns, as the branches above already show the title or the data. Only
                // TITLE_ICON_DATA reaches the code after the switch.
                return;
            // TITLE_BUTTON
            case TITLE_BUTTON:
                leftTitle.setVisibility(View.VISIBLE);
                leftDetail.setVisibility(View.GONE);

                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    leftTitle.setText(leftCard.getTitle()
                            .toUpperCase());
                } else {
                    leftTitle.setText(leftCard.getTitle());
                }

                leftBadge.setVisibility(View.GONE);
                // Returns instead of breaking, so the code after the switch does not run for this
                // type.
                return;
            // DATA_BUTTON
            case DATA_BUTTON:
                leftTitle.setVisibility(View.VISIBLE);
                leftDetail.setVisibility(View.VISIBLE);

                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    leftTitle.setText(leftCard.getTitle().toUpperCase());
                } else {
                    leftTitle.setText(leftCard.getTitle());
                }

                // Check if blank --> clear the detail
                if (CommonUtil.isBlank(leftCard.getData())) {
                    // Clearing the text keeps a reused holder from showing the previous card's
                    // value.
                    leftDetail.setText("");
                } else {
                    // Check if detail is a ratio
                    String ratio = leftCard.getData();

                    // Check if Data is a ratio
                    if (ratio.contains("/")) {
                        // Format ratio as vertical for multi-line text
                        String[] data = ratio.split("/");
                        if (data.length > 1) {
                            // "3/4" becomes three lines: "3", "/", "4". Only the first two parts
                            // are used, so "1/2/3" shows 1 over 2. For "5/" or "/", split gives
                            // fewer than two parts and the data is shown as given.
                            leftDetail.setText(data[0] + "\n" + "/" + "\n" + data[1]);
                        } else {
                            leftDetail.setText(ratio);
                        }
                    } else {
                        leftDetail.setText(ratio);
                    }
                }

                leftBadge.setVisibility(View.GONE);
                return;
            default:
                // Other types return before the code after the switch. Only the background, icon
                // and badge color set above change.
                return;
        }

        // Display as data
        leftTitle.setVisibility(View.GONE);
        leftDetail.setVisibility(View.VISIBLE);
        leftDetail.setText(leftCard.getData());
        leftBadge.setVisibility(View.GONE);
    }

    /** Bind the right card
     * @param rightCard Card to use for right data
     */
    public final void bindRight(CardItem rightCard) {
        if (rightCard == null) {
            return;
        }

        // Set background
        bindBackground(rightCard, rightContainer);

        // Set logo icon
        if (rightCard.getIcon() != 0) {
            Drawable inputDrawable = SkinCompatResources.getDrawable(context, rightCard.getIcon());
            rightIcon.setImageDrawable(inputDrawable);
        }

        CellType cellTypeToUse =
                CellType.valueOf(rightCard.getType());

        // Main content
        switch (cellTypeToUse) {
            // TITLE_DATA
            case TITLE_DATA:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    rightTitle.setText(rightCard.getTitle()
                            .toUpperCase());
                } else {
                    rightTitle.setText(rightCard.getTitle());
                }

                // The data is shown as given, even when blank. The left card instead shows the
                // title when data is blank.
                String data = rightCard.getData();
                rightDetail.setText(data);

                rightBadge.setVisibility(View.GONE);
                rightSubIcon.setVisibility(View.GONE);
                rightDetail.setVisibility(View.VISIBLE);
                rightTitle.setVisibility(View.VISIBLE);
                break;
            // TITLE_BUTTON
            case TITLE_BUTTON:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    rightTitle.setText(rightCard.getTitle()
                            .toUpperCase());
                } else {
                    rightTitle.setText(rightCard.getTitle());
                }

                rightDetail.setVisibility(View.GONE);
                rightBadge.setVisibility(View.GONE);
                rightSubIcon.setVisibility(View.GONE);
                rightTitle.setVisibility(View.VISIBLE);

                applyBadgeColor(rightBadge, rightCard);
                break;
            // ICON_DATA
            case ICON_DATA:
                rightDetail.setVisibility(View.VISIBLE);
                rightTitle.setVisibility(View.GONE);
                // ICON_DATA is the only right-card type that makes the badge visible.
                rightBadge.setVisibility(View.VISIBLE);
                rightSubIcon.setVisibility(View.GONE);
                rightDetail.setText(rightCard.getData());

                // A sub-icon of 0 leaves the current image in place.
                if (rightCard.getSubIcon() != 0) {
                    Drawable inputDrawable = SkinCompatResources.getDrawable(context, rightCard.getSubIcon());
                    rightSubIcon.setImageDrawable(inputDrawable);
                }

                applyBadgeColor(rightBadge, rightCard);
                break;
            default:
                break;
        }
    }

    /**
     * Bind the third card
     * @param thirdCard Card with data to use
     */
    public final void bindThird(CardItem thirdCard) {
        if (thirdCard == null) {
            return;
        }

        // Set background
        bindBackground(thirdCard, thirdContainer);

        // Set logo icon
        if (thirdCard.getIcon() != 0) {
            Drawable inputDrawable = SkinCompatResources.getDrawable(context, thirdCard.getIcon());
            thirdIcon.setImageDrawable(inputDrawable);
        }

        // Types without a case here leave the third card's texts and visibilities unchanged.
        CellType cellTypeToUse =
                CellType.valueOf(thirdCard.getType());

        // Main content
        switch (cellTypeToUse) {
            // TITLE_ICON_DATA
            case TITLE_ICON_DATA:
                // Fall through
            case DATA_BUTTON:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    thirdTitle.setText(thirdCard.getTitle()
                            .toUpperCase());
                } else {
                    thirdTitle.setText(thirdCard.getTitle());
                }

                thirdDetail.setText(thirdCard.getData());

                // TITLE_ICON_DATA and DATA_BUTTON both show title and data, with no ratio
                // formatting.
                thirdDetail.setVisibility(View.VISIBLE);
                thirdTitle.setVisibility(View.VISIBLE);
                thirdBadge.setVisibility(View.GONE);
                thirdSubIcon.setVisibility(View.GONE);
                break;
            // TITLE_DATA
            case TITLE_DATA:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    thirdTitle.setText(thirdCard.getTitle()
                            .toUpperCase());
                } else {
                    thirdTitle.setText(thirdCard.getTitle());
                }

                String data = thirdCard.getData();
                thirdDetail.setText(data);

                thirdBadge.setVisibility(View.GONE);
                thirdSubIcon.setVisibility(View.GONE);
                thirdDetail.setVisibility(View.VISIBLE);
                thirdTitle.setVisibility(View.VISIBLE);
                break;
            // TITLE_BUTTON
            case TITLE_BUTTON:
                // Check app theme for capitalization
                if (ThemeManager.getInstance().isUpperCase()) {
                    thirdTitle.setText(thirdCard.getTitle()
                            .toUpperCase());
                } else {
                    thirdTitle.setText(thirdCard.getTitle());
                }

                thirdDetail.setVisibility(View.GONE);
                thirdBadge.setVisibility(View.GONE);
                thirdSubIcon.setVisibility(View.GONE);
                thirdTitle.setVisibility(View.VISIBLE);

                applyBadgeColor(thirdBadge, thirdCard);
                break;
            // ICON_DATA
            case ICON_DATA:
                thirdDetail.setVisibility(View.VISIBLE);
                thirdTitle.setVisibility(View.GONE);
                thirdBadge.setVisibility(View.GONE);
                // Unlike the right card, ICON_DATA here shows the sub-icon and hides the badge.
                thirdSubIcon.setVisibility(View.VISIBLE);
                thirdDetail.setText(thirdCard.getData());

                if (thirdCard.getSubIcon() != 0) {
                    Drawable inputDrawable = SkinCompatResources.getDrawable(context, thirdCard.getSubIcon());
                    thirdSubIcon.setImageDrawable(inputDrawable);
                }
                break;
        }
    }

    /**
     * Maps the clicked container to a list position: left is 0, right is 1, and any other view is
     * 2. bindRows shows a container only when its position exists in items, and INVISIBLE views
     * receive no touches.
     */
    @Override
    public void onClick(View view) {
        // Without cards there is no action to report
        if (items == null) {
            return;
        }
        // Left
        if (view.getId() == R.id.left) {
            if (listener != null) {
                listener.onCallBack(items.get(0).getAction());
            }
        } else if (view.getId() == R.id.right) { // Right
            if (listener != null) {
                listener.onCallBack(items.get(1).getAction());
            }
        } else { // Third
            if (listener != null) {
                listener.onCallBack(items.get(2).getAction());
            }
        }
    }

    /**
     * Required by SkinCompatSupportable and left empty. A skin change reaches these views only
     * when a card is bound again.
     */
    @Override
    public void applySkin() {

    }

    /**
     * A null list is stored, but nothing is rebound, so the previous cards stay on screen.
     */
    public void setItems(List<CardItem> items) {
        this.items = items;
        if (items != null) {
            bindRows();
        }
    }
}
