/*
 * Binds RankEntry items to ranking rows that show the rank, nickname, score and an avatar or
 * initial letter. getItemViewType gives position 0 type 0, which onCreateViewHolder turns into a
 * PlainRankViewHolder on item_rank_plain, and every other position type 1 with a RankViewHolder on
 * item_rank. onBindViewHolder leaves the plain holder untouched and fills each other row from the
 * entry at its position, styling the rank badge by rank value and the initial's background by
 * whether ThemeManager reports a custom theme.
 */
package app.ranking.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;

import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.rank.model.RankEntry;
import app.theme.ThemeManager;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.RankViewHolder> {

    public Context context;
    /**
     * Kept by reference; the entry at index 0 is never bound into a view here because position 0
     * always gets the plain holder.
     */
    public List<RankEntry> items;


    /**
     * Shared by both row types; the plain subclass runs the same lookups on item_rank_plain.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder{
        public TextView  scoreText,rankText;
        public TextView nameText;
        public ImageView avatarImage;
        public TextView initialText;
        public ConstraintLayout itemLayout;

        public RankViewHolder(View view) {
            super(view);
            rankText = view.findViewById(R.id.text_rank);
            nameText = view.findViewById(R.id.text_name);
            avatarImage = view.findViewById(R.id.image_avatar);
            scoreText=view.findViewById(R.id.tv_score);
            initialText=view.findViewById(R.id.text_initial);
            itemLayout=view.findViewById(R.id.layout_item);

        }

    }

    /**
     * Created only for view type 0, so onBindViewHolder can recognise that row with instanceof.
     */
    public static class PlainRankViewHolder extends RankViewHolder{

        public PlainRankViewHolder( View view) {
            super(view);
            TextView currentText=view.findViewById(R.id.tv_current);
        }
    }

    public RankListAdapter(Context context, List<RankEntry> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        // The plain row gets no binding, so what it shows comes from item_rank_plain alone.
        if (holder instanceof PlainRankViewHolder){

        }else {
            // A position at or past the list end leaves the row unbound instead of throwing.
            if (items.size()>position){
                RankEntry entry=items.get(position);

                // Without an avatar URL any pending or finished Glide load on this recycled
                // ImageView is cleared, so an image from an earlier row cannot appear here later.
                if (CommonUtil.isBlank(entry.getAvatarUrl())){
                    Glide.with(context).clear(holder.avatarImage);
                    holder.initialText.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    if (!CommonUtil.isBlank(entry.getNickname())){
                        holder.initialText.setText(entry.getNickname().toUpperCase().substring(0,1));
                    }else {
                        holder.initialText.setText("");
                    }
                    // A custom theme uses the theme_bg_circle_line drawable; otherwise a shape is
                    // built from the skin's theme_title color with 35dp converted to pixels.
                    if (ThemeManager.getInstance().isCustomTheme()){
                        holder.initialText.setBackground(((Context)context).getDrawable(R.drawable.theme_bg_circle_line));
                    }else {
                        holder.initialText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(context,35),1,0,
                                SkinCompatResources.getColor(context,R.color.theme_title)));
                    }
                }else {
                    // show the initial until the avatar has loaded
                    holder.initialText.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    if (!CommonUtil.isBlank(entry.getNickname())){
                        holder.initialText.setText(entry.getNickname().toUpperCase().substring(0,1));
                    }else {
                        holder.initialText.setText("");
                    }

                    if (ThemeManager.getInstance().isCustomTheme())  {
                        holder.initialText.setBackground(((Context)context).getDrawable(R.drawable.theme_bg_circle_line));
                    }else {
                        holder.initialText.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dp2px(context,35),1,0,
                                SkinCompatResources.getColor(context,R.color.theme_title)));
                    }
                    // onResourceReady swaps the initial for the image only after a successful
                    // load; on failure nothing changes and the initial stays visible. Both
                    // callbacks return false so Glide still sets the drawable or error state
                    // itself.
                    Glide.with(context).load(entry.getAvatarUrl()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            holder.initialText.setVisibility(View.INVISIBLE);
                            holder.avatarImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.avatarImage);

                }

                // The number is set first and then cleared for ranks 1 to 3, which show the
                // theme_first, theme_second and theme_third drawables instead.
                holder.rankText.setText(String.valueOf(entry.getRank()));

                if (entry.getRank()==1){
                    holder.rankText.setText("");
                    holder.rankText.setBackgroundResource(R.drawable.theme_first);
                }else if (entry.getRank()==2){
                    holder.rankText.setText("");
                    holder.rankText.setBackgroundResource(R.drawable.theme_second);
                }else if (entry.getRank()==3){
                    holder.rankText.setText("");
                    holder.rankText.setBackgroundResource(R.drawable.theme_third);
                }else {
                    // Any other rank below 11, including 0 or negative values, keeps its number on
                    // theme_text_circle; 11 and above get a transparent background and a different
                    // text color. Example: rank 7 shows "7" on the circle, rank 15 shows "15" with
                    // no background.
                    if (entry.getRank()<11){
                        holder.rankText.setTextColor(SkinCompatResources.getColor(context,R.color.font_black_11));
                        holder.rankText.setBackgroundResource(R.drawable.theme_text_circle);
                    }else {
                        holder.rankText.setTextColor(SkinCompatResources.getColor(context,R.color.theme_AAAAB4));
                        holder.rankText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    }

                }

                holder.nameText.setText(entry.getNickname());
                holder.scoreText.setText(entry.getScore());

                // Reset on every bind from the skin's editor_transparent color so recycled rows
                // carry no earlier background.
                holder.itemLayout.setBackground(DrawableUtils.createShapeDrawable(0,0,0,0,SkinCompatResources.getColor(context,R.color.editor_transparent)));

            }
        }


    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RankViewHolder holder;

        // Type 0 only comes from position 0 in getItemViewType.
        if (viewType== 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_plain,parent,false);
            RankViewHolder rankViewHolder = new PlainRankViewHolder(view);

            holder=rankViewHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank,parent,false);
            RankViewHolder rankViewHolder = new RankViewHolder(view);
            holder=rankViewHolder;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Counts every item, including the one at index 0 whose position is taken by the plain
        // row.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return 0;
        }else {
            return 1;
        }

    }


}
