package app.sleep.day;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.theme.listener.OnBlogClickListener;
import app.sport.model.StageItem;
import app.util.DensityUtils;

import java.util.List;

/**
 * Stage chips of the sleep day screen: the item's drawable (a selector, shown selected while the
 * item is enabled) above its label. A click hands the position to the listener. The list is the
 * caller's; it calls notifyDataSetChanged after changing it.
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.Holder> {
    private final Context context;
    private final List<StageItem> items;
    private final OnBlogClickListener listener;

    public TimeSlotAdapter(Context context, List<StageItem> items, OnBlogClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = DensityUtils.dp2px(4, context);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(pad, pad, pad, pad);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        int size = DensityUtils.dp2px(44, context);
        cell.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        cell.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(cell, icon, label);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StageItem item = items.get(position);
        holder.icon.setImageResource(item.getCount());
        holder.icon.setSelected(item.isEnabled());
        holder.label.setText(item.getLabel());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBlogClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(LinearLayout cell, ImageView icon, TextView label) {
            super(cell);
            this.icon = icon;
            this.label = label;
        }
    }
}
