/*
 * Fills a RecyclerView with option rows, one per integer code in the list: code 1 shows the atom
 * icon and pro title, code 2 the ability icon and challenge title, and any other value the casual
 * icon and title. Each bind reapplies a bordered background to the icon, stores the code on the
 * container view and the row position on the item view, and sets a click handler that passes that
 * position to the OnItemClickListener.
 */
package app.rank.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 功能:排行榜弹窗游戏选项适配器
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    /**
     * Integer option codes, one per row; getItemCount reads this list's size directly, so it must
     * not be null.
     */
    public List<Integer> items;
    public Context context;
    public OnItemClickListener listener;

    public OptionAdapter(Context context, List<Integer> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        // Rebuilt on every bind from the current skin color, with the 40dp value converted to
        // pixels for this context.
        holder.icon.setBackground(DrawableUtils.createBorderDrawable(0, DensityUtils.dp2px(context, 40.0F), 1, 0, SkinCompatResources.getColor(context, R.color.color_506FAA)));

        int item = items.get(position);
        if (item == 1) {
            holder.icon.setImageResource(R.drawable.icon_atom);
            holder.title.setText(context.getResources().getString(R.string.role_title_pro));
            holder.itemView.setTag(item);
        } else if (item == 2) {
            holder.icon.setImageResource(R.drawable.icon_ability);
            holder.title.setText(context.getResources().getString(R.string.role_title_challenge));
            holder.itemView.setTag(item);
        } else {
            holder.icon.setImageResource(R.drawable.icon_casual);
            holder.title.setText(context.getResources().getString(R.string.role_title_casual));
            holder.itemView.setTag(item);
        }

        holder.container.setTag(items.get(position));
        // Replaces the code tag set in the branch above with the position. The click handler below
        // reads this tag, so the listener receives the row position, not the option code, which
        // stays on the container view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = (int) v.getTag();
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public View container;

        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.avatar_image);
            title = itemView.findViewById(R.id.role_title);
            container = itemView.findViewById(R.id.container);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
