package app.skin.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.R;

import app.skin.theme.item.ThemeItem;
import app.skin.theme.listener.ItemActionListener;

import java.util.List;

/**
 * Saved themes as screenshots, each with a delete button, followed by an add tile that reports
 * position -1.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    public Context context;
    public List<ThemeItem> themes;
    public ItemActionListener listener;

    public ThemeAdapter(Context context, List<ThemeItem> themes, ItemActionListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        if (position == themes.size()) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.deleteButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> listener.onItemClick(-1));
            return;
        }
        Glide.with(context).load(themes.get(position).getImg()).into(holder.image);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.itemView.setTag(position);
        holder.deleteButton.setTag(position);
        holder.itemView.setOnClickListener(v -> listener.onItemClick((Integer) v.getTag()));
        holder.deleteButton.setOnClickListener(v -> listener.delete((Integer) v.getTag()));
    }

    @Override
    public int getItemCount() {
        return themes.size() + 1;
    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView deleteButton;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.theme_image);
            deleteButton = itemView.findViewById(R.id.theme_delete);
        }
    }
}
