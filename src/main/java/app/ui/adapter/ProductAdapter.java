/*
 * Binds a list of DialMessage products to grid cells whose layout and image shape follow the bound
 * device's screen. onCreateViewHolder picks one of three layouts from the device's ScreenSpec, and
 * onBindViewHolder loads the cover through Glide with a matching corner or circle transform, then
 * sets the key badge, tag icon, sale tag and price. The effective price comes from
 * getEffectivePrice, which picks the sale price only inside an active sale window. Taps are
 * forwarded to ProductClickListener with the item read back from items by the position stored in
 * the root view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.fit.main.common.tools.DisplayUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import device.model.ScreenSpec;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dial.DialManager;
import app.ui.listener.ProductClickListener;
import app.net.service.model.DialMessage;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * The caller's list is kept as given; onBindViewHolder writes purchased items back into it, so
     * the caller sees those changes.
     */
    public List<DialMessage> items;
    public Context context;
    public ProductClickListener listener;

    public ProductAdapter(List<DialMessage> items, Context context, ProductClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The bound device decides the layout; viewType is ignored, so every holder this adapter
        // creates uses the same layout.
        DeviceWebInfo mBoundDevice = SyncController.getInstance().getDeviceWebInfo();
        // With no bound device, a placeholder DeviceWebInfo with screen id 2 is used so the
        // ScreenSpec lookup below always has an id.
        if (mBoundDevice == null) {
            mBoundDevice = new DeviceWebInfo();
            mBoundDevice.setScreenId(2);
        }
        View view;
        // SQUARE_240_240 uses the square layout, either circular spec uses the circle layout, and
        // any other spec falls through to the default layout.
        if (ScreenSpec.valueOf(mBoundDevice.getScreenId()) == ScreenSpec.SQUARE_240_240) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_market_item_square2, parent, false);
            return new ProductViewHolder(view);
        } else if (ScreenSpec.valueOf(mBoundDevice.getScreenId()) == ScreenSpec.CIRCULAR_240_240 || ScreenSpec.valueOf(mBoundDevice.getScreenId()) == ScreenSpec.CIRCULAR_360_360) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_market_item_circle2, parent, false);
            return new ProductViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_market_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        DialMessage item = items.get(position);
        // The click listener reads this tag rather than capturing position, so it needs the tag
        // set on every bind.
        holder.root.setTag(position);
        // load image based on screen type
        if (DialManager.getInstance().isSquareScreen()) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(7f, context)));
            Glide.with(context)
                    .load(DialManager.getInstance().getBaseUrl2() + items.get(position).getPic())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Any failed cover load records CLEAR_IMG as true in preferences;
                            // returning false leaves Glide's own failure handling in place.
                            PrefsUtils.putBoolean(HitFitApplication.getInstance(), "CLEAR_IMG", true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into coverImage
                            // as usual.
                            return false;
                        }
                    }).into(holder.coverImage);
        } else if (DialManager.getInstance().isCircularScreen()) {
            // Circular screens get a 10dp rounded root background in the skinned bg_item_2 colour
            // and a circle-cropped cover.
            holder.root.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dp2px(context, 10f), 0, 0,
                    SkinCompatResources.getColor(context, R.color.bg_item_2)));
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(context)
                    .load(DialManager.getInstance().getBaseUrl2() + items.get(position).getPic())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            PrefsUtils.putBoolean(HitFitApplication.getInstance(), "CLEAR_IMG", true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.coverImage);
        } else {
            // Screens that are neither square nor circular use 8dp rounded corners, against 7dp on
            // square screens.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(8f, context)));
            Glide.with(context)
                    .load(DialManager.getInstance().getBaseUrl2() + items.get(position).getPic())
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            PrefsUtils.putBoolean(HitFitApplication.getInstance(), "CLEAR_IMG", true);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(holder.coverImage);
        }

        // if item is purchased mark key type
        DialManager mvm = new DialManager();
        // A purchased item gets keysType 0, so the badge check below hides the key, and the
        // changed item is put back at the same index.
        if (mvm.isItemPurchased(item.getId())) {
            item.setKeysType(0);
            items.remove(position);
            items.add(position, item);
        }

        // Only keysType 1 shows the key badge, drawn on a 19dp rounded background in the skinned
        // main_pressed colour.
        if (item.getKeysType() == 1) {
            holder.keyBadge.setVisibility(View.VISIBLE);
            holder.keyBadge.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dp2px(context, 19f), 0, 0,
                    SkinCompatResources.getColor(context, R.color.main_pressed)));
        } else {
            holder.keyBadge.setVisibility(View.GONE);
        }

        // tag icon
        if (item.getTagStatus() == 0) {
            // tagStatus 0 hides the icon. Otherwise the countdown icon wins whenever tagStart is
            // non-zero and the current time is strictly between tagStart and tagEnd; outside that
            // window, status 1 shows the sale icon and status 2 the new icon, and no image is set
            // here for other statuses.
            holder.tagIcon.setVisibility(View.GONE);
        } else {
            holder.tagIcon.setVisibility(View.VISIBLE);
            if (item.getTagStart() != 0 && item.getTagStart() < System.currentTimeMillis() && item.getTagEnd() > System.currentTimeMillis()) {
                holder.tagIcon.setImageResource(R.drawable.ic_tag_countdown);
            } else if (item.getTagStatus() == 1) {
                holder.tagIcon.setImageResource(R.drawable.ic_on_sale);
            } else if (item.getTagStatus() == 2) {
                holder.tagIcon.setImageResource(R.drawable.ic_tag_new);
            }
        }

        // tag layout
        if (item.getTagStatus() == 1 && item.getTagStart() != 0 &&
                item.getTagStart() < System.currentTimeMillis() && item.getTagEnd() > System.currentTimeMillis()) {
            // During an active sale tag (tagStatus 1, same time window as the countdown icon), the
            // price is blanked and the tag box shows by tagType. For example tagType 1 with
            // tagValue 30 shows "30%" over "OFF"; types 2 and 3 show "Hot" or "New" with an empty
            // subtitle.
            holder.priceText.setText("");
            switch (item.getTagType()) {
                case 1:
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tagTitle.setText(item.getTagValue() + "%");
                    holder.tagSubtitle.setText("OFF");
                    break;
                case 2:
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tagTitle.setText("Hot");
                    holder.tagSubtitle.setText("");
                    break;
                case 3:
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    holder.tagTitle.setText("New");
                    holder.tagSubtitle.setText("");
                    break;
                case 4:
                    // Type 4 and any unlisted type hide the tag box, so the cell then shows
                    // neither tag nor price.
                    holder.tagLayout.setVisibility(View.GONE);
                    break;
                default:
                    holder.tagLayout.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.tagLayout.setVisibility(View.GONE);
            // The price is only shown outside an active sale tag. An effective price of 0.0 leaves
            // the text empty. Otherwise the text shows the effective price.
            double price = getEffectivePrice(item);
            if (price == 0.0) {
                holder.priceText.setText("");
            } else {
                // The double is joined as Java prints it, so a price of 5.0 reads "$ 5.0" and 2.99
                // reads "$ 2.99".
                holder.priceText.setText("" + "$ " + price);
            }
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up in items at tap time, not bind time; without a listener
                // the tap does nothing.
                int pos = (int) v.getTag();
                if (listener != null) {
                    listener.onProductClick(items.get(pos));
                }
            }
        });
    }

    /**
     * Returns salePrice only when saleStatus is 1 and the current millisecond time is strictly
     * between saleStart and saleEnd; otherwise price. For example, price 4.99 and salePrice 2.99
     * give 2.99 inside the window and 4.99 at or after saleEnd.
     */
    public double getEffectivePrice(DialMessage item) {
        return (item.getSaleStatus() == 1 && item.getSaleStart() < System.currentTimeMillis() && item.getSaleEnd() > System.currentTimeMillis()) ?
                item.getSalePrice() : item.getPrice();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter shows no cells instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the cell's views by id once per holder; findViewById gives null for an id the
     * inflated layout lacks, so each of the three layouts needs all these ids.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView priceText;
        public TextView tagTitle;
        public TextView tagSubtitle;
        public ConstraintLayout tagLayout;
        public ConstraintLayout root;
        public ImageView keyBadge;
        public ImageView tagIcon;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            root = itemView.findViewById(R.id.cl_root);
            priceText = itemView.findViewById(R.id.price);
            tagIcon = itemView.findViewById(R.id.tag_icon);
            tagLayout = itemView.findViewById(R.id.tag);
            tagTitle = itemView.findViewById(R.id.tag_title);
            tagSubtitle = itemView.findViewById(R.id.tag_subtitle);
            keyBadge = itemView.findViewById(R.id.key);
        }
    }
}
