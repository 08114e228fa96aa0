package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.dialog.DrawableUtils;
import app.util.DensityUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Row of the watch's face slots a face can be pushed to, shown by number (slot n as "n + 1").
 * Index 0 starts out selected; a tap only reports the cell, the screen selects it.
 */
public class MyPushAdapter extends RecyclerView.Adapter<MyPushAdapter.SlotViewHolder> {
    public final Context context;
    public final List<Integer> slots;
    public OnItemClickListener listener;
    public int selectedPosition = 0;

    public MyPushAdapter(Context context, List<Integer> slots) {
        this.context = context;
        this.slots = slots;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DensityUtils.dp2px(44f, context);
        int margin = DensityUtils.dp2px(6f, context);
        TextView text = new TextView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER);
        return new SlotViewHolder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull SlotViewHolder holder, int position) {
        int focus = SkinCompatResources.getColor(context, R.color.color_focus);
        boolean selected = position == selectedPosition;
        holder.text.setText(String.valueOf(slots.get(position) + 1));
        holder.text.setTextColor(selected ? Color.WHITE : focus);
        holder.text.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(context, 1.0F), 0, 1,
                focus, selected ? focus : Color.TRANSPARENT));
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public void selectPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return slots == null ? 0 : slots.size();
    }

    public static class SlotViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public SlotViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
