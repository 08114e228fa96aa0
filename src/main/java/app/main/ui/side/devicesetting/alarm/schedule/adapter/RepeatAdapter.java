package app.main.ui.side.devicesetting.alarm.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.main.ui.side.devicesetting.alarm.schedule.model.RepeatItem;
import app.ui.adapter.OptionAdapter;

import java.util.List;

/**
 * Weekday rows of the repeat picker, ticked when set. A tap reports the row; the listener flips
 * it and refreshes the list.
 */
public class RepeatAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    public Context context;
    public List<RepeatItem> items;
    public ItemListener listener;

    public RepeatAdapter(Context context, List<RepeatItem> items, ItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public OptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_option, parent, false);
        return new OptionAdapter.OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionAdapter.OptionViewHolder holder, int position) {
        RepeatItem item = items.get(position);
        holder.optionText.setText(item.name);
        holder.checkImage.setVisibility(item.isFlag() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> listener.itemClick((Integer) v.getTag()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemListener {
        void itemClick(int position);
    }
}
