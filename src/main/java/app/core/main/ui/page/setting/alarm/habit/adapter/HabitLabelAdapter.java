package app.core.main.ui.page.setting.alarm.habit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import java.util.List;

/**
 * The user's own earlier labels; the selected one is shown bold (-1 = none). A click reports
 * itemClick(position, 1); a long press removes the label from the list and reports
 * itemClick(position, 0). The *Selected* and *Select* method pairs are the same calls.
 */
public class HabitLabelAdapter extends RecyclerView.Adapter<HabitLabelAdapter.Holder> {
    private final Context context;
    private final List<String> labels;
    private final HabitHistoryListener listener;
    private int selectedPosition = -1;

    public HabitLabelAdapter(Context context, List<String> labels, HabitHistoryListener listener) {
        this.context = context;
        this.labels = labels;
        this.listener = listener;
    }

    public void setSelectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        setSelectPosition(position);
    }

    public void clearSelection() {
        setSelectPosition(-1);
    }

    /** Selects the label equal to text, or none. */
    public void setSelectText(String text) {
        setSelectPosition(labels.indexOf(text));
    }

    public void setSelectedLabel(String text) {
        setSelectText(text);
    }

    /** The selected label, or "" when none is selected. */
    public String getSelectText() {
        return selectedPosition >= 0 && selectedPosition < labels.size() ? labels.get(selectedPosition) : "";
    }

    public String getSelectedLabel() {
        return getSelectText();
    }

    public void refresh() {
        notifyDataSetChanged();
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
        holder.text.setText(labels.get(position));
        holder.text.setTypeface(null, position == selectedPosition ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.itemClick(holder.getAdapterPosition(), 1);
            }
        });
        holder.text.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            labels.remove(pos);
            if (selectedPosition == pos) {
                selectedPosition = -1;
            } else if (selectedPosition > pos) {
                selectedPosition--;
            }
            if (listener != null) {
                listener.itemClick(pos, 0);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return labels == null ? 0 : labels.size();
    }

    public interface HabitHistoryListener {
        void itemClick(int position, int value);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
