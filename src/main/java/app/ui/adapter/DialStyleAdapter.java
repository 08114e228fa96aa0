package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.dial.DialManager;
import app.net.service.model.Classify;
import app.net.service.model.DialMessage;
import app.ui.listener.ItemClickListener;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of watch face previews (the style briefs of one classify, e.g. the new faces).
 * A tap calls onCallBacK(0, position), position indexing classify.getStyleBriefs().
 */
public class DialStyleAdapter extends RecyclerView.Adapter<DialStyleAdapter.StyleViewHolder> {
    public final Context context;
    public final List<DialMessage> items;
    public final ItemClickListener listener;

    /** A null classify shows an empty row. */
    public DialStyleAdapter(Context context, Classify classify, ItemClickListener listener) {
        this.context = context;
        this.items = classify != null && classify.getStyleBriefs() != null ? classify.getStyleBriefs() : new ArrayList<>();
        this.listener = listener;
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DensityUtils.dp2px(96f, context);
        int margin = DensityUtils.dp2px(6f, context);
        ImageView image = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new StyleViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        // Round watches get round previews, the others 10 dp corners.
        RequestOptions options = DialManager.getInstance().isCircularScreen()
                ? RequestOptions.bitmapTransform(new CircleCrop())
                : RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(10f, context)));
        Glide.with(context).load(DialManager.getInstance().getBaseUrl2() + items.get(position).getPic())
                .apply(options).into(holder.image);
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallBacK(0, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class StyleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public StyleViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
