package app.skin.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.R;

import app.dialog.DrawableUtils;
import app.skin.theme.item.StyleListItem;
import app.skin.theme.listener.OnBlogClickListener;
import app.theme.ThemeConfig;
import app.theme.ThemeManager;
import app.util.DensityUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Style tab grid: a preview per style (drawable or image path/URL) and its name. The style in
 * use is framed; a tap reports the position through onBlogClick.
 */
public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {
    public Context context;
    public List<StyleListItem> items;
    public OnBlogClickListener listener;

    public StyleAdapter(Context context, List<StyleListItem> items, OnBlogClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_style, parent, false);
        return new StyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        StyleListItem item = items.get(position);
        if (item.resId != 0) {
            // A load still pending for this recycled holder's last item would replace the drawable.
            Glide.with(context).clear(holder.image);
            holder.image.setImageResource(item.resId);
        } else {
            Glide.with(context).load(item.getImg()).into(holder.image);
        }
        holder.name.setText(item.name);
        holder.image.setBackground(isCurrent(item) ? DrawableUtils.createShape(DensityUtils.dp2px(context, 2.0F),
                DensityUtils.dp2px(context, 8.0F), 0, SkinCompatResources.getColor(context, R.color.color_focus), 0) : null);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> listener.onBlogClick((Integer) v.getTag()));
    }

    public final boolean isCurrent(StyleListItem item) {
        ThemeConfig config = ThemeManager.getInstance().getThemeConfig();
        if (item.isCustom()) {
            return config.isOtherTheme() && config.getOtherThemeId() == item.getCustomId();
        }
        return !config.isOtherTheme() && ThemeManager.getInstance().getCurrentThemeId() == item.getIndex();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public StyleViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.style_image);
            name = itemView.findViewById(R.id.style_name);
        }
    }
}
