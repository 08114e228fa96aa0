package app.skin.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorlebex.cubitt.R;
import com.facebook.FacebookSdk;

import app.dialog.DrawableUtils;
import app.skin.theme.item.ColorItem;
import app.skin.theme.listener.ItemActionListener;
import app.util.DensityUtils;

import java.io.File;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * The preset background blocks of the theme picker. Block p shows veins/theme_bg_(p+1).png from
 * the cache (the file applied when it is chosen); the selected block gets a frame.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.BlockViewHolder> {
    public Context context;
    public List<ColorItem> items;
    public ItemActionListener listener;

    public ColorAdapter(Context context, List<ColorItem> items, ItemActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new BlockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BlockViewHolder holder, int position) {
        File file = new File(new File(FacebookSdk.getCacheDir(), "veins"), "theme_bg_" + (position + 1) + ".png");
        Glide.with(context).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);
        int stroke = items.get(position).isSelected() ? DensityUtils.dp2px(context, 2.0F) : 0;
        holder.image.setBackground(DrawableUtils.createShape(stroke, DensityUtils.dp2px(context, 4.0F), 0,
                SkinCompatResources.getColor(context, R.color.color_focus), 0));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> listener.onItemClick((Integer) v.getTag()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public BlockViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.color_view);
        }
    }
}
