/*
 * Shows SceneItem entries as rows with an icon, a title, and either a switch or a status icon.
 * Taps and switch changes go to a SceneListener by scene id rather than by position. The icon and
 * title are drawn at half opacity unless SyncController.isTypeTwo() is true. The items list is the
 * caller's own object and must not be null, since getItemCount reads its size directly.
 */
package app.habit.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.config.SyncController;
import app.habit.scene.SceneItem;
import app.habit.scene.SceneListener;

import java.util.List;

/**
 * Adapter for the scene list.
 */
public class SceneListAdapter extends RecyclerView.Adapter<SceneListAdapter.SceneViewHolder> {

    public Context context;
    public List<SceneItem> items;
    public SceneListener listener;

    public SceneListAdapter(Context context, List<SceneItem> items, SceneListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public SwitchButton toggle;
        public ImageView statusIcon;

        public SceneViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(2131296657);
            title = itemView.findViewById(2131297678);
            toggle = itemView.findViewById(2131296375);
            statusIcon = itemView.findViewById(2131296680);
        }
    }

    @Override
    public void onBindViewHolder(SceneViewHolder holder, int position) {
        SceneItem item = items.get(position);
        // Checked on every bind, so a row follows the controller's current state each time it is
        // rebound.
        if (SyncController.getInstance().isTypeTwo()) {
            holder.icon.setAlpha(1f);
            holder.title.setAlpha(1f);
        } else {
            holder.icon.setAlpha(0.5f);
            holder.title.setAlpha(0.5f);
        }
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        // The tag holds the scene id, so a tap reports the scene rather than the row's position.
        holder.itemView.setTag(item.getId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSceneClick((Integer) v.getTag());
            }
        });

        // The last item's listener goes first, so setting a rebound row's switch flips no setting.
        holder.toggle.setOnCheckedChangeListener(null);
        // INVISIBLE rather than GONE keeps the hidden view's space, so both kinds of row keep the
        // same layout. Rows without a toggle still get the switch listener below, but their switch
        // stays hidden.
        if (item.hasToggle()) {
            holder.statusIcon.setVisibility(View.INVISIBLE);
            holder.toggle.setVisibility(View.VISIBLE);
            holder.toggle.setChecked(item.isToggled());
        } else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.toggle.setVisibility(View.INVISIBLE);
        }
        // The switch carries the scene id as well, and its listener reads it back when reporting a
        // change.
        holder.toggle.setTag(item.getId());
        holder.toggle.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                listener.onSceneToggled((Integer) view.getTag(), isChecked);
            }
        });
    }

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(context)
                .inflate(2131493193, parent, false));
    }

    @Override
    public void onViewAttachedToWindow(SceneViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
