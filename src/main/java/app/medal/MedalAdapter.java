/*
 * Binds one category's medals into icon cells with a level caption, picking each drawable through
 * MedalManager.getMedalIcon and the skin-aware resource lookup. Medals the user does not own are
 * drawn at half opacity. Each icon's tag holds its Medal, and a tap reads that tag back and passes
 * the medal's type, number and ownership to the listener that MedalCategoryAdapter shares.
 */
package app.medal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

import app.medal.model.Medal;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.MedalViewHolder> {

    public List<Medal> medals;
    public Context context;
    public MedalCategoryAdapter.OnMedalClickListener listener;

    public MedalAdapter(List<Medal> medals, Context context, MedalCategoryAdapter.OnMedalClickListener listener) {
        this.medals = medals;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(2131493100, parent, false);
        return new MedalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MedalViewHolder holder, int position) {
        // Skips binding when the position is past the list's end, and in that case the holder
        // keeps whatever it showed before.
        if (medals.size() > position) {
            Medal medal = medals.get(position);
            holder.icon.setImageDrawable(SkinCompatResources.getDrawable(context, MedalManager.getInstance().getMedalIcon(medal)));
            // onMedalTapped casts this tag back to Medal, so it must be set before a click can
            // arrive.
            holder.icon.setTag(medal);
            // Both alpha values are set in each branch, so a recycled holder never keeps the
            // previous medal's opacity.
            if (medal.isHas()) {
                holder.icon.setAlpha(1f);
                holder.levelText.setAlpha(1f);
            } else {
                holder.icon.setAlpha(0.5f);
                holder.levelText.setAlpha(0.5f);
            }
            holder.icon.setOnClickListener(v -> {
                onMedalTapped(v);
            });
            // A level of 0 shows an empty caption instead of "0".
            if (medal.getLevel() != 0) {
                holder.levelText.setText(String.valueOf(medal.getLevel()));
            } else {
                holder.levelText.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    public class MedalViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView levelText;

        public MedalViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.medal_icon);
            levelText = itemView.findViewById(R.id.medal_level);
        }
    }

    private void onMedalTapped(View v) {
        // With no listener, a tap does nothing.
        if (listener != null) {
            Medal medal = (Medal) v.getTag();
            listener.onMedalClick(medal.getType(), medal.getNumber(), medal.isHas());
        }
    }

}
