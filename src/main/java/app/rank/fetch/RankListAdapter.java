/*
 * Shows one row per GameListResponse.RankItem, loading the item's logo URL into the avatar image
 * with Glide and its name into the title. Each bind stores the item id on the container view and
 * the row position on the item view. The click handler reads that position back and passes it to
 * the OnItemClickListener when one is set.
 */
package app.rank.fetch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.R;

import app.net.rank.model.GameListResponse;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.RankItemViewHolder> {
    /**
     * Rows bind by index into this list, and getItemCount reads its size, so it must not be null.
     */
    public List<GameListResponse.RankItem> items;
    public Context context;
    public OnItemClickListener listener;

    public RankListAdapter(Context context, List<GameListResponse.RankItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RankItemViewHolder holder, int position) {
        GameListResponse.RankItem item = items.get(position);
        Glide.with(context).load(item.getLogoUrl()).into(holder.avatar);
        holder.name.setText(item.getName());
        // The container carries the item id, while the item view carries the position that the
        // click handler sends on.
        holder.clickTarget.setTag(items.get(position).getId());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = (int) v.getTag();
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public RankItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_game_option, parent, false);
        return new RankItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RankItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public View clickTarget;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar_image);
            name = itemView.findViewById(R.id.role_title);
            clickTarget = itemView.findViewById(R.id.container);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
