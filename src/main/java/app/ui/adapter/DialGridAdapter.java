/*
 * Feeds a grid of Dial entries, building each cell in getView, which reuses a recycled view and
 * its DialViewHolder and then calls bindView. bindView sizes the preview and picks the image URL
 * and Glide transform from the dial's flags and the screen shape reported by DialManager. It also
 * sets the badge, tag label, date and listeners on the cell. The one shared state is
 * selectedPosition: a long press stores it through setSelectedPosition, which rebinds every cell
 * so only that cell shows its delete icon and selected mark. Taps and deletes go to the
 * DialCallback with the dial and its position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lzf.easyfloat.R;

import app.dialog.DateUtil;
import app.fit.main.common.tools.DisplayUtils;
import app.dialog.DrawableUtils;
import app.dial.DialManager;
import app.net.service.model.Dial;
import app.ui.listener.DialCallback;
import app.util.DensityUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DialGridAdapter extends BaseAdapter {
    public List<Dial> dials;
    public Context context;
    public DialCallback listener;

    public DialGridAdapter(List<Dial> dials, Context context, DialCallback listener) {
        this.dials = dials;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return dials == null ? 0 : dials.size();
    }

    @Override
    public Object getItem(int position) {
        return dials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * -1 means no cell is selected; positions start at 0, so -1 never matches any cell.
     */
    public int selectedPosition = -1;
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DialViewHolder holder;
        // On first use a layout is inflated and its holder is stored as the view tag; a recycled
        // convertView already carries that holder, so the view lookups are not repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131493060, parent, false);
            holder = new DialViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DialViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    /**
     * The position comes from the tag put on the delete icon in bindView, so it is the cell's
     * position at its last bind. Here the adapter only calls the listener; it neither removes the
     * dial nor resets selectedPosition.
     */
    private void onDeleteClick(View view) {
        int position = (int) view.getTag();
        if (listener != null) {
            listener.deleteCallBack(dials.get(position), position);
        }
    }

    /**
     * Tapping the selected mark resets the selection to -1, so after the rebind no cell shows the
     * delete icon or mark.
     */
    private void onClearClick(View view) {
        setSelectedPosition(-1);
    }

    public final void bindView(DialViewHolder holder, int position) {
        Dial dial = dials.get(position);
        // The click listeners read this tag back, so a recycled cell reports the position it was
        // last bound to, not the one it was created for.
        holder.itemLayout.setTag(position);
        ViewGroup.LayoutParams layoutParams = holder.previewView.getLayoutParams();
        // Width is always 116dp; height is 116dp, a square preview, except on square screens where
        // it is 135dp.
        layoutParams.width = DisplayUtils.dp2px(context , 116);
        if (!DialManager.getInstance().isSquareScreen()) {
            layoutParams.height = DisplayUtils.dp2px(context , 116);
        } else {
            layoutParams.height = DisplayUtils.dp2px(context , 135);
        }
        holder.previewView.setLayoutParams(layoutParams);
        // A non-DIY dial's picUrl is appended to DialManager's second base URL; a DIY AI dial uses
        // picUrl2 as is; any other DIY dial uses picUrl as is.
        String waterMarkURl = "";
        if (!dial.isDiy()) {
            waterMarkURl = DialManager.getInstance().getBaseUrl2() + dials.get(position).getPicUrl();
        } else if (dial.isAI()) {
            waterMarkURl = dials.get(position).getPicUrl2();
        } else {
            waterMarkURl = dials.get(position).getPicUrl();
        }
        // Square screens get 7dp rounded corners. Circular screens get a circle crop plus an item
        // background built by DrawableUtils from 10dp and a skin colour. Any other shape gets 8dp
        // corners.
        if (DialManager.getInstance().isSquareScreen()) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(7 , context)));
            Glide.with(context).load(waterMarkURl).apply(options).into(holder.previewView);
        } else if (DialManager.getInstance().isCircularScreen()) {
            holder.itemLayout.setBackground(DrawableUtils.createBackground(0, DisplayUtils.dp2px(context , 10), 0, 0, SkinCompatResources.getColor(context, 2131100136)));
            RequestOptions options = RequestOptions.circleCropTransform();
            Glide.with(context).load(waterMarkURl).apply(options).into(holder.previewView);
        } else {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(8 , context)));
            Glide.with(context).load(waterMarkURl).apply(options).into(holder.previewView);
        }

        // 根据类型设置徽章图标
        if (dial.getDialType() > 0) {
            holder.typeBadge.setVisibility(View.VISIBLE);
            // Only types 1 and 2 set a badge image in this call; a type above 2 just makes the
            // badge visible, and zero or below hides it.
            if (dial.getDialType() == 1) {
                holder.typeBadge.setImageResource(2131231061);
            } else if (dial.getDialType() == 2) {
                holder.typeBadge.setImageResource(2131231063);
            }
        } else {
            holder.typeBadge.setVisibility(View.GONE);
        }
        int tagType = dial.getTagType();
        // Tag type 2 shows "Hot" and 3 shows "New". Types 1, 4 and unknown hide the container.
        switch (tagType){
            case 1:
                holder.imageContainer.setVisibility(View.GONE);
                break;
            case 2:
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.tagLabel.setText("Hot");
                holder.tagSubLabel.setText("");
                break;
            case 3:
                holder.imageContainer.setVisibility(View.VISIBLE);
                holder.tagLabel.setText("New");
                holder.tagSubLabel.setText("");
                break;
            case 4:
                holder.imageContainer.setVisibility(View.GONE);
                break;
            default:
                holder.imageContainer.setVisibility(View.GONE);
                break;

        }

        // A time of 0 means no date and blanks the text, which also clears text left from the
        // cell's previous dial.
        if (dial.getTime() == 0) {
            holder.dateText.setText("");
        } else {
            holder.dateText.setText(DateUtil.formatMillis(dial.getTime(), "yyyy / MM / dd"));
        }
        // New listeners are attached on every bind, and they read the position from the view tag
        // when the click happens.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                if (listener != null) {
                    listener.onGridCallBack(dials.get(position), position);
                }
            }
        });
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = (int) v.getTag();
                setSelectedPosition(position);
                Log.d("devuser", "onLongClick: ");
                // Returning true consumes the long press, so lifting the finger does not run the
                // click listener on the same cell.
                return true;
            }
        });
        //圆形shape
        holder.deleteIcon.setBackground(DrawableUtils.createBackground(0,  DisplayUtils.dp2px(context,  25) , 0, 0, Color.parseColor("#FAFAFA")));
        // Only the cell whose position equals selectedPosition shows the delete icon and mark;
        // with -1 none does.
        if (selectedPosition == position) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
            holder.selectedMark.setVisibility(View.GONE);
        }
        // The delete icon carries its own position tag because onDeleteClick receives the icon,
        // not itemLayout.
        holder.deleteIcon.setTag(position);
        holder.deleteIcon.setOnClickListener(v -> onDeleteClick(v));
        holder.selectedMark.setOnClickListener(v -> onClearClick(v));

    }

    /**
     * Holds the view references found once per inflated cell. Although it extends
     * RecyclerView.ViewHolder, here it is only kept as the convertView tag.
     */
    public static class DialViewHolder extends RecyclerView.ViewHolder {
        public ImageView previewView;
        public ConstraintLayout itemLayout,imageContainer;
        public ImageView typeBadge;
        public ImageView deleteIcon;
        public TextView tagLabel, tagSubLabel, dateText;
        public View selectedMark;

        public DialViewHolder(View view) {
            super(view);
            previewView = view.findViewById(2131296638);
            itemLayout = view.findViewById(2131296563);
            typeBadge = view.findViewById(2131296635);
            imageContainer = view.findViewById(2131296911);
            tagLabel = view.findViewById(2131297232);
            tagSubLabel = view.findViewById(2131297233);
            dateText = view.findViewById(2131297864);
            deleteIcon = view.findViewById(R.id.iv_delete);
            selectedMark = view.findViewById(2131297931);
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible cell, which hides the old selection's controls
     * and shows the new one's.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
