/*
 * Shows a list of GameItem titles as tappable tabs and reports taps to an optional
 * OnDialSelectListener. Binding tags each title with its position. The shared onClick reads that
 * tag back, forwards it to the listener and stores it as selectedPos. The next bind uses
 * selectedPos to underline and recolor the selected tab.
 */
package app.dial2;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.fit.main.dial2.model.GameItem;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DialAdapter extends RecyclerView.Adapter<DialAdapter.TabHolder> implements View.OnClickListener {
    public Context context;
    public List<GameItem> tabs;
    public DialAdapter.OnDialSelectListener listener = null;
    /**
     * Index of the tab drawn as selected. It starts at the first tab and changes only in onClick,
     * and only while a listener is set.
     */
    public int selectedPos = 0;


    public DialAdapter(Context context, List<GameItem> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public void onBindViewHolder(TabHolder holder, int position) {
        holder.title.setText(tabs.get(position).getTitle());
        // onClick reads this tag to know which tab was tapped.
        holder.title.setTag(position);
        if (selectedPos == position) {
            holder.title.setTextColor(SkinCompatResources.getColor(context, R.color.white2));
            // setFlags replaces every paint flag, so anti-aliasing has to be turned back on right
            // after the underline is set.
            holder.title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.title.getPaint().setAntiAlias(true);
        } else {
            holder.title.setTextColor(SkinCompatResources.getColor(context, R.color.themeTextColor));
            // Resetting the flags clears an underline left on a recycled view that last showed the
            // selected tab.
            holder.title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG); //默认格式
        }
        holder.title.setOnClickListener(this);
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dial, parent, false);
        TabHolder holder = new TabHolder(v);
        v.setOnClickListener(this);
        return holder;
    }


    public void setOnItemClickListener(DialAdapter.OnDialSelectListener listener) {
        this.listener = listener;
    }


    public static class TabHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TabHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);

        }
    }


    @Override
    public int getItemCount() {

        return tabs.size();
    }


    public interface OnDialSelectListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // A view without a position tag is ignored, and so is any tap made while no listener is
        // set; in both cases selectedPos stays as it was. No notify call follows, so a new
        // selection shows only when the affected rows are bound again.
        if (listener != null && view.getTag() != null) {
            listener.onItemClick(view, (Integer) view.getTag());
            selectedPos = (Integer) view.getTag();
        }

    }


}
