/*
 * Renders a leaderboard in three row kinds. Position 0 always uses a placeholder layout with no
 * data bound, the position held in selectedPosition uses a highlight layout with a like button,
 * and every other position uses the normal layout. Both data rows show a rank badge, nickname,
 * score, and either the avatar from its URL or an initial letter on a themed background. Taps
 * change selectedPosition and call notifyDataSetChanged, so getItemViewType picks new layouts on
 * rebind. The like button updates the matching RankEntry in place and reports the user id to
 * LikeListener.
 */
package app.rank.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.rank.model.RankEntry;
import app.fit.main.ui.side.leaderboard.pk.RankManager;
import app.theme.ThemeManager;
import app.fit.main.common.tools.DisplayUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder. TYPE_TOP
     * maps to the placeholder layout and TYPE_POINT to the highlight layout.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_TOP = 0;
    private static final int TYPE_POINT = 2;
    /**
     * Rows map to entries by index, including index 0, whose element sits under the placeholder
     * row and is never bound. The like handler edits this list in place.
     */
    public List<RankEntry> entries;
    public Context context;
    /**
     * Position of the highlighted row. The field starts at 0, which getItemViewType always treats
     * as the placeholder, and clicks set -1 to clear it, so both values mean no row is
     * highlighted.
     */
    public int selectedPosition;
    /**
     * Receives the liked user id after the adapter has updated its own entries. When it is null, a
     * like tap changes nothing.
     */
    public LikeListener likeListener;

    /**
     * Static accessor used from the anonymous click listeners. The list comes back raw, so callers
     * cast its elements to RankEntry.
     */
    public static List getEntries(RankAdapter adapter) {
        return adapter.entries;
    }

    public static boolean isCurrentUser(RankAdapter adapter, String tag) {
        return adapter.isCurrentAccount(tag);
    }

    public interface LikeListener {
        void likeCallback(String userId);
    }

    public RankAdapter(Context context, List<RankEntry> entries, LikeListener likeListener) {
        this.likeListener = likeListener;
        this.context = context;
        this.entries = entries;
    }

    /**
     * True only when a user is signed in and that user's account equals the given remark; with no
     * current user it returns false.
     */
    public final boolean isCurrentAccount(String remark) {
        UserInfo current = DataManager.getInstance().getCurrentUser();
        return current != null && current.getAccount().equals(remark);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so the placeholder wins even when selectedPosition is 0.
        // For example, with selectedPosition 3, positions 0, 3 and 5 give types 0, 2 and 1.
        if (position == 0) {
            return TYPE_TOP;
        } else if (position == selectedPosition) {
            return TYPE_POINT;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder class chosen here is what onBindViewHolder tests with instanceof to pick its
        // branch.
        RankViewHolder holder = null;
        if (viewType == TYPE_NORMAL) {//普通行
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rank_normal, parent, false);
            holder = new RankViewHolder(view);
        } else if (viewType == TYPE_POINT) {//被点击行
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rank_highlight, parent, false);
            holder = new TopRankViewHolder(view);
        } else {//首行占位
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rank_placeholder, parent, false);
            holder = new PlaceholderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        // The placeholder row binds nothing, so its views are never touched here.
        if (holder instanceof PlaceholderViewHolder) {//首行占位，不绑定数据

        } else if (holder instanceof TopRankViewHolder) {//突出显示行，被点击的

            // Positions past the end of entries are left unbound.
            if (entries.size() > position) {
                RankEntry entry = entries.get(position);
                if (CommonUtil.isBlank(entry.getAvatarUrl())) {
                    // Clearing cancels any Glide load still pending for this recycled image view,
                    // so an earlier row's avatar can't land here later.
                    Glide.with(context).clear(holder.avatarImage);
                    holder.initialText.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    if (!CommonUtil.isBlank(entry.getNickname())) {
                        // Shows the first letter of the upper-cased nickname; for example, "amy"
                        // shows "A". A blank nickname clears the text.
                        holder.initialText.setText(entry.getNickname().toUpperCase().substring(0, 1));
                    } else {
                        holder.initialText.setText("");
                    }
                    // Dark mode uses a fixed round drawable. Otherwise a bordered shape is built
                    // from a 35dp value and the skinned color.
                    if (ThemeManager.getInstance().isDarkMode()) {
                        holder.initialText.setBackground(context.getDrawable(R.drawable.round_solid_282828));
                    } else
                        holder.initialText.setBackground(DrawableUtils.createBorderDrawable(
                                0, DensityUtils.dp2px(context, 35.0F), 1, 0, SkinCompatResources.getColor(context, R.color.color_506FAA)));
                } else {
                    // The initial is shown first and stays visible until Glide reports the image
                    // ready. On a failure the visibility is left unchanged, so the initial remains
                    // in place of the avatar.
                    holder.initialText.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    if (!CommonUtil.isBlank(entry.getNickname())) {
                        holder.initialText.setText(entry.getNickname().toUpperCase().substring(0, 1));
                    } else {
                        holder.initialText.setText("");
                    }
                    if (ThemeManager.getInstance().isDarkMode()) {
                        holder.initialText.setBackground(context.getDrawable(R.drawable.round_solid_282828));
                    } else holder.initialText.setBackground(DrawableUtils.createBorderDrawable(
                            0, DensityUtils.dp2px(context, 35.0F), 1, 0, SkinCompatResources.getColor(context, R.color.color_506FAA)));

                    Glide.with(context)
                            .load(entry.getAvatarUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                               DataSource dataSource, boolean isFirstResource) {
                                    holder.initialText.setVisibility(View.INVISIBLE);
                                    holder.avatarImage.setVisibility(View.VISIBLE);
                                    // Returning false lets Glide still set the drawable on
                                    // avatarImage.
                                    return false;
                                }
                            })
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(holder.avatarImage);
                }

                // Text and color are reset on every bind because a recycled holder may still carry
                // an earlier row's state; rankTextColors restores the layout's original colors.
                // Ranks 1 to 3 get medal backgrounds. Any other rank, for example 7, shows "7" in
                // the secondary color on the level background.
                holder.rankText.setText(String.valueOf(entry.getRank()));
                holder.rankText.setTextColor(holder.rankTextColors);
                if (entry.getRank() == 1) {
                    holder.rankText.setText("1");
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_gold);
                } else if (entry.getRank() == 2) {
                    holder.rankText.setText("2");
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_seriver);
                } else if (entry.getRank() == 3) {
                    holder.rankText.setText("3");
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_copper);
                } else {
                    holder.rankText.setTextColor(SkinCompatResources.getColor(context, R.color.text_secondary_color));
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_level);
                }
                holder.nameText.setText(entry.getNickname());
                holder.scoreText.setText(entry.getScore());
                TopRankViewHolder topHolder = (TopRankViewHolder) holder;

                topHolder.likeCountText.setText(CommonUtil.formatWithCommas(entry.getLikeCount()));

                holder.rootLayout.setBackground(DrawableUtils.createBorderDrawable(0, 0, 0, 0,
                        SkinCompatResources.getColor(context, R.color.top_rank_bg)));

                if (entry.isLiked()) {
                    topHolder.likeIcon.setImageResource(R.drawable.icon_like);
                } else {
                    topHolder.likeIcon.setImageResource(R.drawable.icon_unlike);
                }

                // The button carries the row's user id, and the handler reads it back from the
                // view rather than from entry.
                topHolder.likeButton.setTag(entry.getUserId());
                topHolder.likeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String account = (String) v.getTag();
                        // An account already liked from this device is ignored, so this button does
                        // nothing for it.
                        if (RankManager.getInstance().isLikedBy(account)) return;
                        // Every entry whose user id matches is marked liked and its count raised
                        // by one, so 12 becomes 13. Remove and add at the same index keep the list
                        // size and order, so the loop index stays valid.
                        if (likeListener != null) {
                            for (int i = 0; i < getEntries(RankAdapter.this).size(); i++) {
                                RankEntry temp = (RankEntry) getEntries(RankAdapter.this).get(i);
                                if (temp.getUserId() != null && temp.getUserId().equals((String) v.getTag())) {
                                    temp.setLiked(true);
                                    temp.setLikeCount(temp.getLikeCount() + 1);
                                    getEntries(RankAdapter.this).remove(i);
                                    getEntries(RankAdapter.this).add(i, temp);
                                }
                            }
                            // Reported after the list is updated and before the rebind redraws the
                            // like icon and count.
                            likeListener.likeCallback((String) v.getTag());
                            notifyDataSetChanged();
                        }
                    }
                });

                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int temp = (int) v.getTag();
                        // This layout is bound only where the position equals selectedPosition, so
                        // a tap here normally clears the selection to -1. The row then returns to
                        // the normal layout on rebind.
                        if (temp == selectedPosition) {
                            selectedPosition = -1;
                        } else {
                            selectedPosition = temp;
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        } else {//普通行

            // Uses the same avatar and initial logic as the highlighted row; only the image
            // transform differs.
            if (entries.size() > position) {
                RankEntry entry = entries.get(position);
                if (CommonUtil.isBlank(entry.getAvatarUrl())) {
                    Glide.with(context).clear(holder.avatarImage);
                    holder.initialText.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    if (!CommonUtil.isBlank(entry.getNickname())) {
                        holder.initialText.setText(entry.getNickname().toUpperCase().substring(0, 1));
                    } else {
                        holder.initialText.setText("");
                    }
                    if (ThemeManager.getInstance().isDarkMode()) {
                        holder.initialText.setBackground(context.getDrawable(R.drawable.round_solid_282828));
                    } else {
                        holder.initialText.setBackground(DrawableUtils.createBorderDrawable(
                                0, DensityUtils.dp2px(context, 35.0F), 1, 0, SkinCompatResources.getColor(context, R.color.color_506FAA)));
                    }
                } else {
                    holder.initialText.setVisibility(View.VISIBLE);
                    holder.avatarImage.setVisibility(View.INVISIBLE);
                    if (!CommonUtil.isBlank(entry.getNickname())) {
                        holder.initialText.setText(entry.getNickname().toUpperCase().substring(0, 1));
                    } else {
                        holder.initialText.setText("");
                    }
                    if (ThemeManager.getInstance().isDarkMode()) {
                        holder.initialText.setBackground(context.getDrawable(R.drawable.round_solid_282828));
                    } else {
                        holder.initialText.setBackground(DrawableUtils.createBorderDrawable(
                                0, DensityUtils.dp2px(context, 35.0F), 1, 0, SkinCompatResources.getColor(context, R.color.color_506FAA)));
                    }
                    // Normal rows round the avatar with 35dp corners, while the highlighted row
                    // uses a circle crop.
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(
                            DisplayUtils.dp2px(35.0F, context)));
                    Glide.with(context).load(entry.getAvatarUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                                            Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target, DataSource dataSource,
                                                               boolean isFirstResource) {
                                    holder.initialText.setVisibility(View.INVISIBLE);
                                    holder.avatarImage.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                            .apply(options)
                            .into(holder.avatarImage);
                }

                holder.rankText.setText(String.valueOf(entry.getRank()));
                holder.rankText.setTextColor(holder.rankTextColors);
                if (entry.getRank() == 1) {
                    holder.rankText.setText("1");
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_gold);
                } else if (entry.getRank() == 2) {
                    holder.rankText.setText("2");
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_seriver);
                } else if (entry.getRank() == 3) {
                    holder.rankText.setText("3");
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_copper);
                } else {
                    holder.rankText.setTextColor(SkinCompatResources.getColor(context, R.color.text_secondary_color));
                    holder.rankText.setBackgroundResource(R.drawable.mydevices_level);
                }
                holder.nameText.setText(entry.getNickname());
                holder.scoreText.setText(entry.getScore());

                // Normal rows use the top_rank_normal_none color, where the highlighted row uses
                // top_rank_bg.
                holder.rootLayout.setBackground(DrawableUtils.createBorderDrawable(0, 0, 0, 0,
                        SkinCompatResources.getColor(context, R.color.top_rank_normal_none)));

                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int temp = (int) v.getTag();
                        // Tapping any row except the one whose remark matches the signed-in
                        // account moves the highlight there. The user's own row is never selected,
                        // but the list still rebinds.
                        if (!isCurrentUser(RankAdapter.this, ((RankEntry) getEntries(RankAdapter.this).get(temp)).getRemark())) {
                            selectedPosition = temp;
                        }
                        notifyDataSetChanged();

                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including index 0, which is shown as the placeholder.
        return entries.size();
    }

    /**
     * Base holder used for normal rows. The highlight and placeholder holders extend it, so all
     * three share these view fields.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView rankText, initialText, nameText, scoreText;
        public ImageView avatarImage;
        public ConstraintLayout rootLayout;
        /**
         * Color list the rank text had when the holder was created, or null if the layout has no
         * rank_text view. Binding restores it after a row with a rank below 3 has set the
         * secondary color.
         */
        public ColorStateList rankTextColors;

        public RankViewHolder(View itemView) {
            super(itemView);

            rankText = itemView.findViewById(R.id.rank_text);
            nameText = itemView.findViewById(R.id.name_text);
            avatarImage = itemView.findViewById(R.id.avatar_image);
            scoreText = itemView.findViewById(R.id.score_text);
            initialText = itemView.findViewById(R.id.initial_text);
            rootLayout = itemView.findViewById(R.id.root_layout);
            rankTextColors = rankText != null ? rankText.getTextColors() : null;
        }
    }

    public static class PlaceholderViewHolder extends RankViewHolder {

        /**
         * The base constructor also looks up its view fields in the placeholder layout; they are
         * never read, because that row binds nothing.
         */
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            TextView placeHolderText = itemView.findViewById(R.id.placeHolderText);
        }
    }

    public static class TopRankViewHolder extends RankViewHolder {
        public ImageView likeIcon;
        public TextView likeCountText;
        public View likeButton;

        /**
         * Looks up the same views again after the base constructor, then adds the like icon, count
         * and button, which only the highlight layout binds.
         */
        public TopRankViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.rank_text);
            nameText = itemView.findViewById(R.id.name_text);
            avatarImage = itemView.findViewById(R.id.avatar_image);
            scoreText = itemView.findViewById(R.id.score_text);
            initialText = itemView.findViewById(R.id.initial_text);
            rootLayout = itemView.findViewById(R.id.root_layout);

            likeIcon = itemView.findViewById(R.id.like_icon);
            likeCountText = itemView.findViewById(R.id.like_count_text);
            likeButton = itemView.findViewById(R.id.like_button);
        }
    }

    /**
     * Sets the field without notifying the adapter, so the highlight changes only when the rows
     * rebind, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


}
