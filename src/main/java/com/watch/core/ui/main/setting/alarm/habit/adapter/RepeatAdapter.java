package com.watch.core.ui.main.setting.alarm.habit.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import java.text.DateFormatSymbols;
import java.util.List;

/**
 * One cell per weekday, Sunday first, for a list of seven "0"/"1" repeat flags. A set day is
 * shown bold and opaque. Clicks go to the listener, which changes the list and notifies.
 */
public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.Holder> {
    private final Context context;
    private final List<String> flags;
    private final OnRepeatItemClickListener listener;
    private final String[] dayNames = new DateFormatSymbols().getShortWeekdays();

    public RepeatAdapter(Context context, List<String> flags, OnRepeatItemClickListener listener) {
        this.context = context;
        this.flags = flags;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        int pad = DensityUtils.dp2px(6, context);
        text.setPadding(0, pad, 0, pad);
        text.setGravity(Gravity.CENTER);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        boolean set = "1".equals(flags.get(position));
        // getShortWeekdays is 1-based with Calendar.SUNDAY = 1.
        holder.text.setText(dayNames[position % 7 + 1]);
        holder.text.setTypeface(null, set ? Typeface.BOLD : Typeface.NORMAL);
        holder.text.setAlpha(set ? 1f : 0.4f);
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                listener.itemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return flags == null ? 0 : flags.size();
    }

    public interface OnRepeatItemClickListener {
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
