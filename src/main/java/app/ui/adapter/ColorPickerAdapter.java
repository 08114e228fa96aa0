package app.ui.adapter;

import android.content.Context;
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
 * Colour points of a face or game skin; point n goes with picture n. A tap selects the point
 * and reports onCallBacK(0, index); the caller stores the index and refreshes the list.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    public Context context;
    public List<String> points;
    public ItemClickListener listener;
    public int selectedIndex = 0;

    public ColorPickerAdapter(Context context, List<String> points, ItemClickListener listener) {
        this.context = context;
        this.points = points;
        this.listener = listener;
    }

    @Override
    public ColorAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorAdapter.ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorAdapter.ColorViewHolder holder, int position) {
        int stroke = position == selectedIndex ? DensityUtils.dp2px(context, 2.0F) : 0;
        holder.colorView.setBackground(DrawableUtils.createShape(stroke, 0, 1,
                SkinCompatResources.getColor(context, R.color.color_focus), ColorAdapter.parseColor(points.get(position))));
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = (Integer) v.getTag();
                listener.onCallBacK(0, selectedIndex);
            }
        });
    }

    public void selectPosition(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return points == null ? 0 : points.size();
    }
}
