package com.app.core.ui.main.rank.pk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.fit.main.ui.side.leaderboard.pk.bean.RankOption;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Single-choice list of ranking modes. The row at selectedIndex is highlighted; a click moves the
 * highlight there and reports the position.
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.OptionViewHolder> {
    public List<RankOption> items;
    public Context context;
    public int selectedIndex;
    public Listener listener;

    public RankAdapter(Context context, List<RankOption> items, int selectedIndex, Listener listener) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        RankOption item = items.get(position);
        if (item.drawable != 0) {
            holder.icon.setImageResource(item.drawable);
        }
        holder.title.setText(item.name);
        holder.title.setTextColor(SkinCompatResources.getColor(context,
                position == selectedIndex ? R.color.texts_selected : R.color.texts_content));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = (int) v.getTag();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(selectedIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.avatar_image);
            title = itemView.findViewById(R.id.role_title);
        }
    }

    public interface Listener {
        void onItemClick(int position);
    }
}
