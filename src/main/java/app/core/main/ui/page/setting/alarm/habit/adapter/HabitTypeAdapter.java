package app.core.main.ui.page.setting.alarm.habit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.main.ui.page.setting.alarm.habit.model.HabitTypeItem;
import app.util.DensityUtils;

import java.util.List;

/**
 * The preset labels; the one whose type equals the selected type is shown bold (type 0 = none).
 * A click reports the row position. select/setSelectType and getSelectedType/getSelectType are
 * the same calls.
 */
public class HabitTypeAdapter extends RecyclerView.Adapter<HabitTypeAdapter.Holder> {
    private final Context context;
    private final List<HabitTypeItem> items;
    private final HabitTypeClickListener listener;
    private int selectType;

    public HabitTypeAdapter(Context context, List<HabitTypeItem> items, HabitTypeClickListener listener, int selectType) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.selectType = selectType;
    }

    public int getSelectType() {
        return selectType;
    }

    public int getSelectedType() {
        return selectType;
    }

    public void setSelectType(int type) {
        selectType = type;
        notifyDataSetChanged();
    }

    public void select(int type) {
        setSelectType(type);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        int pad = DensityUtils.dp2px(12, context);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HabitTypeItem item = items.get(position);
        holder.text.setText(item.getName());
        holder.text.setTypeface(null, item.getType() == selectType ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.itemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface HabitTypeClickListener {
        void itemClick(int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
