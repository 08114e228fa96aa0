package app.core.base.ui.side.ranking.pk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.ranking.model.StatusRecord;

import java.util.List;

/**
 * Grid of the user's gift keys. Each StatusRecord holds the gift type in level (1 watch face,
 * 2 game theme, 3 app theme, 4 sleep music) and the count in minutes. Clicks report the position.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    public List<StatusRecord> items;
    public Context context;
    public OnItemClickListener listener;

    public GiftAdapter(Context context, List<StatusRecord> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_gift, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        StatusRecord item = items.get(position);
        holder.name.setText(getGiftName(item.getLevel()));
        holder.count.setText("x" + item.getMinutes());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((int) v.getTag());
                }
            }
        });
    }

    /** Same wording as the gift-open screen. */
    public final String getGiftName(int type) {
        switch (type) {
            case 1:
                return "Watch face";
            case 2:
                return "Game theme key";
            case 3:
                return "App theme key";
            case 4:
                return "Sleep music key";
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView count;

        public GiftViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.pk_gift_name);
            count = itemView.findViewById(R.id.pk_gift_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
