/*
 * Shows a ranked grid of RankItem covers whose cell size, corner radius and rank badge depend on
 * the screen shape reported by DialManager. onBindViewHolder sizes the container and cover from a
 * 90dp width, scaling height with scaleByMode, loads the cover through Glide, and marks the first
 * three positions with medal backgrounds. Taps report the tapped position to ItemClickListener
 * through the item view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;

import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dial.DialManager;
import app.ui.listener.ItemClickListener;
import app.ui.model.RankItem;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 排行榜
 */
public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

    public Context context;
    public List<RankItem> items;
    public ItemClickListener listener;

    public RankAdapter(Context context, List<RankItem> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Turns a width into a height: circular and other screens stay 1:1, square screens multiply by
     * 1.167 and truncate. If 90dp is 180px, a square screen gives (int)(180 × 1.167) = 210.
     */
    public final int scaleByMode(int value) {
        if (DialManager.getInstance().isCircularScreen()) {
            return value;
        }
        if (DialManager.getInstance().isSquareScreen()) {
            return (int) (value * 1.167f);
        }
        return value;
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_works, parent, false);
        return new RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        RankItem item = items.get(position);
        // adjust container size based on screen
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.container.getLayoutParams();
        // The container is 90dp wide with its height from scaleByMode, so square screens get
        // taller cells.
        params.width = DensityUtils.dp2px(context, 90f);
        params.height = scaleByMode(params.width);
        holder.container.setLayoutParams(params);
        // rounded background
        if (DialManager.getInstance().isCircularScreen()) {
            // On circular screens a 45dp radius is half the 90dp width, giving a round container;
            // other screens use 9dp corners.
            holder.container.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dp2px(context, 45f), 0, 0,
                    SkinCompatResources.getColor(context, R.color.bg_item)));
        } else {
            holder.container.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dp2px(context, 9f), 0, 0,
                    SkinCompatResources.getColor(context, R.color.bg_item)));
        }
        // cover size
        ConstraintLayout.LayoutParams coverParams = (ConstraintLayout.LayoutParams) holder.cover.getLayoutParams();
        // The cover is 5dp narrower than the container, so with 180px and 10px it is 170px wide
        // and 198px tall on square screens.
        coverParams.width = DensityUtils.dp2px(context, 90f) - DensityUtils.dp2px(context, 5f);
        coverParams.height = scaleByMode(coverParams.width);
        holder.cover.setLayoutParams(coverParams);
        // load image
        RequestOptions options;
        if (DialManager.getInstance().isCircularScreen()) {
            // Circular screens use 43dp corners to match the round container; elsewhere 8dp, or
            // 16dp when the URL contains "gif" anywhere, which requires a non-null URL.
            options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 43f)));
        } else {
            options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 8f)));
            if (item.getUrl().contains("gif")) {
                options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(context, 16f)));
            }
        }
        Glide.with(context).load(item.getUrl()).apply(options).into(holder.cover);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The first argument is always 0 here; the second is the position stored in
                    // the tag at bind.
                    listener.onCallBacK(0, (Integer) v.getTag());
                }
            }
        });
        // The count is shown with thousands separators from CommonUtil.
        holder.countView.setText(CommonUtil.formatWithCommas(item.getCount()));
        holder.flagIcon.setColorFilter(SkinCompatResources.getColor(context, R.color.main_tab_select));
        int rank = position + 1;
        // Rank is position plus one; positions 0 to 2 get medal backgrounds, and position 3 shows
        // "4" on the ic_assets background with the title colour.
        holder.rankView.setText(String.valueOf(rank));
        if (position == 0) {
            holder.rankView.setText("1");
            holder.rankView.setBackgroundResource(R.drawable.ic_no1);
        } else if (position == 1) {
            holder.rankView.setText("2");
            holder.rankView.setBackgroundResource(R.drawable.ic_no2);
        } else if (position == 2) {
            holder.rankView.setText("3");
            holder.rankView.setBackgroundResource(R.drawable.ic_no3);
        } else {
            holder.rankView.setTextColor(SkinCompatResources.getColor(context, R.color.title_t1_color));
            holder.rankView.setBackgroundResource(R.drawable.ic_assets);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class RankViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView countView;
        public TextView rankView;
        public ConstraintLayout container;
        public ImageView flagIcon;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_works_cover);
            countView = itemView.findViewById(R.id.tv_count);
            rankView = itemView.findViewById(R.id.icon);
            container = itemView.findViewById(R.id.cl_works_root);
            flagIcon = itemView.findViewById(R.id.hot);
        }
    }
}
