package app.framework.core.ui.side.setting.alarm.habit.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.fit.core.ui.settings.device.alarm.schedule.IconResources;
import app.framework.core.ui.side.setting.alarm.habit.model.HabitIconItem;
import app.util.DensityUtils;

import java.util.List;

/**
 * Grid of schedule icons; item i shows IconResources.icons[i], the selected one fully opaque and
 * the others dimmed.
 */
public class HabitIconAdapter extends RecyclerView.Adapter<HabitIconAdapter.Holder> {

    public interface IconClickListener {
        void itemClick(int index);
    }

    private final Context context;
    private final List<HabitIconItem> items;
    private final IconClickListener listener;
    private final int[] icons = new IconResources().icons;

    public HabitIconAdapter(Context context, List<HabitIconItem> items, IconClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = DensityUtils.dp2px(context, 56f);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageView view = (ImageView) holder.itemView;
        view.setImageResource(icons[position % icons.length]);
        view.setAlpha(items.get(position).selected ? 1f : 0.4f);
        view.setOnClickListener(v -> listener.itemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
