package com.app.core.ui.main.rank.pk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.net.api.rank.bean.PkRecord;
import com.dorlebex.cubitt.R;

import app.dialog.DateUtil;

import java.util.List;

/**
 * Past PK matches: start time and result of each.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    public List<PkRecord> records;
    public Context context;
    public Listener listener;

    public RecordAdapter(Context context, List<PkRecord> records, Listener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_record, parent, false);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        PkRecord record = records.get(position);
        holder.time.setText(DateUtil.formatMillis(record.getStartTime(), "yyyy-MM-dd HH:mm"));
        holder.result.setText(record.isWin() ? "Win" : "Lose");
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView result;

        public RecordViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.pk_record_time);
            result = itemView.findViewById(R.id.pk_record_result);
        }
    }

    /** Row events of the history list; none are reported yet. */
    public interface Listener {
    }
}
