/*
 * Renders SkinPushData entries as game cards whose image shape follows the watch screen, and marks
 * the card at selectedIndex with an indicator. onCreateViewHolder picks a card layout from the
 * screen spec in the synced device info. onBindViewHolder instead picks the image transform from
 * DialManager's square and circular checks. Each card's container is tagged with its position; a
 * tap reports the constructor's gameType and that position to OnCardClickListener, then stores the
 * position as the selected index.
 */
package app.dial2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;

import app.fit.main.common.tools.DisplayUtils;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import device.model.ScreenSpec;
import app.fit.main.dial2.model.SkinPushData;
import app.dial.DialManager;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class GameCardAdapter extends RecyclerView.Adapter<GameCardAdapter.GameCardHolder> {


    public List<SkinPushData> items;
    public Context context;
    /**
     * Passed back unchanged as the first argument of every card click.
     */
    public int gameType;
    /**
     * Position that shows the indicator. It starts at 0 and changes only on a click made while a
     * listener is set.
     */
    public int selectedIndex;
    public OnCardClickListener listener;


    public GameCardAdapter(List<SkinPushData> items, Context context, int gameType, OnCardClickListener listener) {
        this.selectedIndex = 0;
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.gameType = gameType;


    }

    @Override
    public void onBindViewHolder(GameCardHolder holder, int position) {
        SkinPushData item = items.get(position);
        holder.container.setTag(position);
        String path = item.getUrl();
        RequestOptions options;
        // The indicator background is built before the screen checks, so it is in place on every
        // path. Visibility is set on every bind because a recycled holder may still show an
        // earlier card's state.
        holder.indicator.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, DensityUtils.dp2px(context, 19), 0, 0, SkinCompatResources.getColor(context, 2131100124)));
        if (selectedIndex == position) {
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }
        if (DialManager.getInstance().isSquareScreen()) {


            // With a null url no image request is made for this card.
            if (path != null) {
                // Any path that contains the text gif anywhere gets 16 dp corners; every other
                // path gets 8 dp.
                if (path.contains("gif")) {
                    options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 16)));
                    Glide.with(context).
                            load(path).
                            apply(options)
                            .into(holder.image);
                } else {
                    options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 8)));
                    Glide.with(context).
                            load(path).
                            apply(options)
                            .into(holder.image);
                }
            }
            if (selectedIndex == position) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setBackground(DrawableUtils.shape( GradientDrawable.RECTANGLE, DensityUtils.dp2px(context, 19), 0, 0, SkinCompatResources.getColor(context, 2131100124)));
            } else {
                holder.indicator.setVisibility(View.GONE);
            }

        } else if (DialManager.getInstance().isCircularScreen()) {


            // Circular screens crop the image to a circle instead of rounding its corners.
            options = RequestOptions
                    .circleCropTransform();
            if (path != null)
                Glide.with(context).
                        load(path)
                        .apply(options)
                        .into(holder.image);
            if (selectedIndex == position) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setBackground(DrawableUtils.shape( GradientDrawable.RECTANGLE, DensityUtils.dp2px(context, 19), 0, 0, SkinCompatResources.getColor(context, 2131100124)));
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
        } else {
            // Screens that are neither square nor circular get 6.3 dp corners, converted with
            // DisplayUtils rather than DensityUtils.
            options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(6.3f, context)));
            if (path != null)
                Glide.with(context).
                        load(path)
                        .apply(options)
                        .into(holder.image);
            if (selectedIndex == position) {
                holder.indicator.setVisibility(View.VISIBLE);
                holder.indicator.setBackground(DrawableUtils.shape( GradientDrawable.RECTANGLE, DensityUtils.dp2px(context, 19), 0, 0, SkinCompatResources.getColor(context, 2131100124)));

            } else {
                holder.indicator.setVisibility(View.GONE);
            }

        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the container tag set during bind.
                int fPosition = (int) v.getTag();
                if (listener != null) {
                    listener.onItemClick(gameType, fPosition);
                    // No notify call follows, so the indicator moves only when the rows are bound
                    // again.
                    selectedIndex = fPosition;
                }
            }
        });

    }

    @Override
    public GameCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When no device info has been synced, screen id 2 is used for the layout choice.
        DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceInfo == null) {
            deviceInfo = new DeviceWebInfo();
            deviceInfo.setScreenId(2);
        }
        // The square 240x240 spec gets the square card layout, either circular spec gets the round
        // one, and every other spec gets the default layout.
        if (ScreenSpec.valueOf(deviceInfo.getScreenId()) == ScreenSpec.SQUARE_240_240) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card_square, parent, false);
            GameCardHolder holder = new GameCardHolder(v);
            return holder;
        } else if (ScreenSpec.valueOf(deviceInfo.getScreenId()) == ScreenSpec.CIRCULAR_240_240 || ScreenSpec.valueOf(deviceInfo.getScreenId()) == ScreenSpec.CIRCULAR_360_360) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card_round, parent, false);
            GameCardHolder holder = new GameCardHolder(v);
            return holder;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card, parent, false);
            GameCardHolder holder = new GameCardHolder(v);
            return holder;
        }

    }

    public static class GameCardHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView image;
        public ImageView indicator;


        public GameCardHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.container);
            indicator = itemView.findViewById(R.id.indicator);

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public interface OnCardClickListener {
        void onItemClick(int gameType, int index);
    }
}
