package app.blog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.blog.model.BlogItem;
import app.skin.theme.listener.OnBlogClickListener;
import app.util.DensityUtils;

import java.util.List;

/**
 * Article list: cover picture and title per row. A click hands the article id to the listener.
 * The list is the caller's; it calls notifyDataSetChanged after changing it.
 */
public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.Holder> {
    private final Context context;
    private final List<BlogItem> items;
    private final OnBlogClickListener listener;

    public BlogAdapter(Context context, List<BlogItem> items, OnBlogClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int pad = DensityUtils.dp2px(8, context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView pic = new ImageView(context);
        pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        row.addView(pic, new LinearLayout.LayoutParams(DensityUtils.dp2px(96, context), DensityUtils.dp2px(64, context)));
        TextView title = new TextView(context);
        title.setMaxLines(2);
        title.setPadding(pad, 0, 0, 0);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return new Holder(row, pic, title);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BlogItem item = items.get(position);
        holder.title.setText(item.getTitle());
        Glide.with(context).load(item.getPic()).into(holder.pic);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBlogClick(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView pic;
        final TextView title;

        Holder(LinearLayout row, ImageView pic, TextView title) {
            super(row);
            this.pic = pic;
            this.title = title;
        }
    }
}
