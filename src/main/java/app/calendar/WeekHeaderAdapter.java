/*
 * Shows a row of single-letter weekday labels in a RecyclerView, one per entry of items, and gives
 * each label one of two text-color and background styles depending on whether its entry is "1".
 * Colors come from the skin-aware resource lookup, and corner sizes are converted from dp. Each
 * bind stores the row's position in the item view's tag, and a tap sends that position to the
 * OnDayClickListener. The caller owns items and must notify the adapter after changing it.
 */
package app.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class WeekHeaderAdapter extends RecyclerView.Adapter<WeekHeaderAdapter.WeekViewHolder> {


    public List<String> items;
    public OnDayClickListener listener;
    public Context context;
    /**
     * Indexed directly by adapter position, so items must hold at most seven entries, and position
     * 0 is labelled S.
     */
    public String[] dayLabels = {"S", "M", "T", "W", "T", "F", "S"};

    public WeekHeaderAdapter(Context context,List<String> items, OnDayClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493089, parent, false);
        return new WeekViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeekViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.dayText.setText(dayLabels[position]);

        // Calls equals on the entry itself, so a null entry is not allowed; any other string, such
        // as "0", takes the second style.
        if (items.get(position).equals("1")){
            holder.dayText.setTextColor(SkinCompatResources.getColor(context, 2131099745));
            holder.dayText.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(context,15), 1, 0, SkinCompatResources.getColor(context, 2131100124)));
        }else {
            holder.dayText.setTextColor(SkinCompatResources.getColor(context, 2131100129));
            holder.dayText.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(context,1), DensityUtils.dp2px(context,15), 1,  SkinCompatResources.getColor(context, 2131100136), Color.parseColor("#01ffffff")));
        }


        // The click handler reads this tag back, so the index it reports is the position this view
        // was last bound to.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick((int) v.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null items list gives zero rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;

        public WeekViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.day_text);
        }
    }

    public interface OnDayClickListener {
        void itemClick(int position);
    }
}
