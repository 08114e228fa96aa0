package app.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.net.service.model.Dial;
import app.ui.listener.ItemClickListener;
import app.util.DensityUtils;

import java.util.List;

/**
 * Row of saved DIY faces behind an "add" cell. Cell 0 picks a new picture and cell n shows
 * dials[n - 1] (its picUrl is a local file); a tap reports onCallBacK(3, cell).
 */
public class DiyAdapter extends RecyclerView.Adapter<DiyAdapter.DiyViewHolder> {
    public List<Dial> dials;
    public final Context context;
    public final ItemClickListener listener;

    public DiyAdapter(List<Dial> dials, Context context, ItemClickListener listener) {
        this.dials = dials;
        this.context = context;
        this.listener = listener;
    }

    public void updateData(List<Dial> dials) {
        this.dials = dials;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DensityUtils.dp2px(72f, context);
        int margin = DensityUtils.dp2px(6f, context);
        ImageView image = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new DiyViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull DiyViewHolder holder, int position) {
        if (position == 0) {
            Glide.with(context).clear(holder.image);
            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            holder.image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(dials.get(position - 1).getPicUrl())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(8f, context))))
                    .into(holder.image);
        }
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallBacK(3, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return (dials == null ? 0 : dials.size()) + 1;
    }

    public static class DiyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public DiyViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
