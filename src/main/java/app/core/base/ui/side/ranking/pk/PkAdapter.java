package app.core.base.ui.side.ranking.pk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;

import app.ranking.model.LabelSet;

import java.util.List;

/**
 * Rows of a PK match: each LabelSet shows its title (first), value (second), avatar (third) and
 * player name (fourth). Clicks report the adapter position.
 */
public class PkAdapter extends RecyclerView.Adapter<PkAdapter.PkViewHolder> {
    public List<LabelSet> items;
    public Context context;
    public OnItemClickListener listener;

    public PkAdapter(Context context, List<LabelSet> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pk_player, parent, false);
        return new PkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PkViewHolder holder, int position) {
        LabelSet item = items.get(position);
        holder.title.setText(item.getFirst());
        holder.value.setText(item.getSecond());
        holder.name.setText(item.getFourth());
        Glide.with(context).load(item.getThird()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.icon);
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

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class PkViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView name;
        public TextView value;

        public PkViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.pk_player_icon);
            title = itemView.findViewById(R.id.pk_player_title);
            name = itemView.findViewById(R.id.pk_player_name);
            value = itemView.findViewById(R.id.pk_player_value);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
