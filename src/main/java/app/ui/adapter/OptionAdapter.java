package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import java.util.List;

/**
 * Single-choice list of text options; index 0 starts out selected. A tap only reports the row
 * to the listener, which moves the selection with selectPosition.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
    public List<String> options;
    public Context context;
    public OnItemClickListener listener;
    public int selectedPosition = 0;

    public OptionAdapter(List<String> options, Context context) {
        this.options = options;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.optionText.setText(options.get(position));
        holder.checkImage.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, (Integer) v.getTag());
                }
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
        return options == null ? 0 : options.size();
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView optionText;
        public ImageView checkImage;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.option_text);
            checkImage = itemView.findViewById(R.id.option_check);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
