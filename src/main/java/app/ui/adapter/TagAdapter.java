/*
 * Shows DeviceTag names as a single-choice list in which selectedIndex, 0 at start, marks the tag
 * drawn in the highlight colour with an underline. Tapping a tag reports (3, position) to the
 * ItemClickListener, then makes that tag selected and rebinds all rows. setSelectedIndex changes
 * the selection the same way without the callback.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ItemClickListener;
import app.net.service.model.DeviceTag;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    public List<DeviceTag> tags;
    public Context context;
    public ItemClickListener listener;
    public int selectedIndex = 0;

    public TagAdapter(List<DeviceTag> tags, Context context, ItemClickListener listener) {
        this.tags = tags;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493072, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // The unselected branch sets the paint flags back to 0, so a recycled holder drops an
        // underline left from when it was selected, and invalidate redraws with the reset paint.
        if (selectedIndex == position){
            holder.tagText.setTextColor(SkinCompatResources.getColor(context ,2131099943));
            holder.tagText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            holder.tagText.getPaint().setAntiAlias(true);
        }else {
            holder.tagText.setTextColor(SkinCompatResources.getColor(context ,2131099937));
            holder.tagText.getPaint().setFlags(0);
            holder.tagText.getPaint().setAntiAlias(true);
            holder.tagText.invalidate();
        }

        holder.tagText.setText(tags.get(position).getTagName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is called before selectedIndex changes, so it runs while the old
                // index is still stored; there is no null check, so a listener is required.
                listener.onCallBacK(3, position);
                selectedIndex = position;
                notifyDataSetChanged();

            }
        });

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    public void setTags(List<DeviceTag> tags) {
        // A null or empty list is ignored and the old tags are kept. Nothing is notified, so the
        // shown rows change only on the next rebind.
        if (tags != null && tags.size() > 0 ) {
            this.tags = tags;
        }
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;

        public TagViewHolder(View view) {
            super(view);
            tagText = view.findViewById(2131297790);
        }
    }
}
