package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.R;

import app.dial.DialManager;
import app.dialog.DrawableUtils;
import app.net.service.model.Dial;
import app.ui.listener.ItemClickListener;
import app.util.DensityUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Row of the model variants (style items) of a store face. Index 0 starts out selected; a tap
 * reports onCallBacK(2, position) and the screen moves the selection with selectPosition.
 */
public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ModelViewHolder> {
    public final Context context;
    public final List<Dial> items;
    public final ItemClickListener listener;
    public int selectedPosition = 0;

    /** A null list shows an empty row. */
    public ModelAdapter(Context context, List<Dial> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ModelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DensityUtils.dp2px(72f, context);
        int margin = DensityUtils.dp2px(6f, context);
        ImageView image = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        image.setLayoutParams(params);
        image.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ModelViewHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ModelViewHolder holder, int position) {
        int stroke = position == selectedPosition ? DensityUtils.dp2px(context, 2.0F) : 0;
        holder.image.setBackground(DrawableUtils.createShape(stroke, DensityUtils.dp2px(context, 8.0F), 0,
                SkinCompatResources.getColor(context, R.color.color_focus), Color.TRANSPARENT));
        Glide.with(context).load(DialManager.getInstance().getBaseUrl2() + items.get(position).getPicUrl()).into(holder.image);
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallBacK(2, holder.getAdapterPosition());
            }
        });
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ModelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public ModelViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
