/*
 * Shows catalogue games from SkinPushData as image cards and puts an indicator on each game whose
 * hasWatch flag is set. useGameUrl picks which image field is shown and is passed back with the
 * position on each tap. As in GameCardAdapter, the card layout comes from the synced device's
 * screen spec and the image shape comes from DialManager.
 */
package app.dial2;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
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

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.GameImageHolder> {
    public List<SkinPushData> items;
    public Context context;
    /**
     * 1 selects the item's url; any other value selects its picUrl.
     */
    public int useGameUrl;

    public OnStoreItemClickListener listener;

    public StoreAdapter(List<SkinPushData> items, Context context, int useGameUrl, OnStoreItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.useGameUrl = useGameUrl;

    }

    @Override
    public void onBindViewHolder(GameImageHolder holder, int position) {
        SkinPushData item = items.get(position);
        holder.container.setTag(position);

        String path;
        if (useGameUrl == 1) {
            path = item.getUrl();
        } else {
            path = item.getPicUrl();
        }
        RequestOptions requestOptions;
        Log.d("jdoe", "onBindViewHolder: path: " + path);
        // When the chosen field is null, the view's pending Glide load is cleared and a fixed
        // drawable resource is shown, so a recycled card does not keep an earlier game's image.
        if (path != null) {
            if (DialManager.getInstance().isSquareScreen()) {
                // Square screens use 7 dp corners, circular screens a circle crop, and all other
                // screens 8 dp corners.
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(7, context)));
                Glide.with(context).
                        load(path)
                        .apply(requestOptions)
                        .into(holder.image);
            } else if (DialManager.getInstance().isCircularScreen()) {
                requestOptions = RequestOptions
                        .circleCropTransform();
                Glide.with(context).
                        load(path)
                        .apply(requestOptions)
                        .into(holder.image);
            } else {
                requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(8, context)));
                Glide.with(context).
                        load(path)
                        .apply(requestOptions)
                        .into(holder.image);
            }
        } else {

            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(2131100149);
        }
        // hasWatch is the flag that GameSpaceRepository.markWatched sets. The indicator is shown
        // or hidden on every bind, so recycled cards stay in step.
        holder.indicator.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, DensityUtils.dp2px(context, 20), 0, 0, SkinCompatResources.getColor(context, 2131100124)));
        if (item.isHasWatch())
            holder.indicator.setVisibility(View.VISIBLE);
        else
            holder.indicator.setVisibility(View.GONE);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the container tag set during bind. Without a listener
                // the tap is dropped.
                int index = (int) v.getTag();
                if (listener != null) {
                    listener.onItemClick(useGameUrl, index);
                }
            }
        });
    }

    @Override
    public GameImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When no device info has been synced, screen id 2 is used to choose the layout. The three
        // layouts are the same ones GameCardAdapter inflates.
        DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceInfo == null) {
            deviceInfo = new DeviceWebInfo();
            deviceInfo.setScreenId(2);
        }
        if (ScreenSpec.valueOf(deviceInfo.getScreenId()) == ScreenSpec.SQUARE_240_240) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card_square, parent, false);
            GameImageHolder holder = new GameImageHolder(v);
            return holder;
        } else if (ScreenSpec.valueOf(deviceInfo.getScreenId()) == ScreenSpec.CIRCULAR_240_240 || ScreenSpec.valueOf(deviceInfo.getScreenId()) == ScreenSpec.CIRCULAR_360_360) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card_round, parent, false);
            GameImageHolder holder = new GameImageHolder(v);
            return holder;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_card, parent, false);
            GameImageHolder holder = new GameImageHolder(v);
            return holder;
        }

    }


    public static class GameImageHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ImageView image;
        public ImageView indicator;


        public GameImageHolder(View itemView) {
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

    public interface OnStoreItemClickListener {
        void onItemClick(int type, int position);
    }
}
