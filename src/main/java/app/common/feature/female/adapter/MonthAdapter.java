package app.common.feature.female.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.common.feature.calendar.view.DateSelectListener;
import app.common.feature.calendar.view.model.MonthItem;
import app.util.DensityUtils;

import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Month list of the female-care calendar: a title and a seven-column grid of days per month.
 * Tapping a day highlights it (one day over all months) and reports it to the listener.
 */
public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {
    public Context context;
    public List<MonthItem> months;
    public DateSelectListener listener;
    public int selectedYear, selectedMonth, selectedDay;

    public MonthAdapter(Context context, List<MonthItem> months, DateSelectListener listener) {
        this.context = context;
        this.months = months;
        this.listener = listener;
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_month, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        MonthItem item = months.get(position);
        holder.title.setText(item.getMonthName() + " " + item.getYear());
        if (item.getDays() != null && item.getDays().isEmpty()) {
            fillDays(item);
        }
        holder.grid.removeAllViews();
        int cell = (context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(context, 32)) / 7;
        for (Integer day : item.getDays()) {
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            holder.grid.addView(text, new ViewGroup.LayoutParams(cell, cell));
            if (day == 0) {
                continue;
            }
            text.setText(String.valueOf(day));
            boolean selected = item.getYear() == selectedYear && item.getMonth() == selectedMonth && day == selectedDay;
            text.setTextColor(SkinCompatResources.getColor(context, selected ? R.color.texts_selected : R.color.texts_content));
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedYear = item.getYear();
                    selectedMonth = item.getMonth();
                    selectedDay = day;
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDateSelected(selectedYear, selectedMonth, selectedDay);
                    }
                }
            });
        }
    }

    /** Blank cells up to the weekday of day 1 (Sunday first), then 1 to the month's length. */
    public final void fillDays(MonthItem item) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(item.getYear(), item.getMonth() - 1, 1);
        for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
            item.getDays().add(0);
        }
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            item.getDays().add(day);
        }
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public GridLayout grid;

        public MonthViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.month_title);
            grid = itemView.findViewById(R.id.month_grid);
        }
    }
}
