package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.dialog.DrawableUtils;
import app.ui.listener.ItemClickListener;
import app.util.DensityUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Row of round colour swatches for a dial. Colours are hex strings without '#', e.g. "E5E5E5".
 * Index 0 starts out selected; a tap selects the swatch and reports onCallBacK(4, position).
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public Context context;
    public List<String> colors;
    public ItemClickListener listener;
    public int selectedPosition = 0;

    public ColorAdapter(Context context, List<String> colors, ItemClickListener listener) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        int stroke = position == selectedPosition ? DensityUtils.dp2px(context, 2.0F) : 0;
        holder.colorView.setBackground(DrawableUtils.createShape(stroke, 0, 1,
                SkinCompatResources.getColor(context, R.color.color_focus), parseColor(colors.get(position))));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = (Integer) v.getTag();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCallBacK(4, selectedPosition);
                }
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    /** "E5E5E5" or "#E5E5E5"; an unreadable value draws grey. */
    public static int parseColor(String hex) {
        try {
            return Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        public View colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
        }
    }
}
