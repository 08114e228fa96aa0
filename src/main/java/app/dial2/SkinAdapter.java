/*
 * Lists SkinItem images, each with a label and a tinted icon. The layout and image shape follow
 * DialManager's square and circular checks. Two separate states are drawn: selectedPos, set
 * through setSelectedPos, decides the image background color, and each item's checked flag decides
 * whether its check container shows. A tap reports the constant 2 and the bound position to
 * ItemClickListener, then redraws every row. Any change made to the items or to selectedPos during
 * that callback therefore appears at once.
 */
package app.dial2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.fit.main.common.tools.DisplayUtils;
import app.fit.main.dial2.model.SkinItem;
import app.dial.DialManager;
import app.ui.listener.ItemClickListener;
import app.dialog.DrawableUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class SkinAdapter extends RecyclerView.Adapter<SkinAdapter.GameSpaceHolder> {

    public List<SkinItem> spaces;
    public ItemClickListener listener;
    public Context context;
    /**
     * The row drawn with the white2 background; every other row gets block_drawble.
     */
    public int selectedPos = 0;

    public SkinAdapter(Context context, List<SkinItem> spaces, ItemClickListener listener) {
        this.context = context;
        this.spaces = spaces;
        this.listener = listener;

        this.selectedPos = 0;
    }

    @Override
    public void onBindViewHolder(GameSpaceHolder holder, int position) {
        holder.itemView.setTag(position);
        // Circular screens crop to a circle. Square screens and all other screens both use 10 dp
        // rounded corners, converted against the application context.
        if (DialManager.getInstance().isCircularScreen()) {
            RequestOptions requestOptions = RequestOptions
                    .circleCropTransform();
            Glide.with(context).
                    load(spaces.get(position).getImageUrl())
                    .apply(requestOptions)
                    .into(holder.image);

        } else if (DialManager.getInstance().isSquareScreen()) {
            RequestOptions options;
            options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(10, HitFitApplication.getInstance())));
            Glide.with(context).
                    load(spaces.get(position).getImageUrl())
                    .apply(options)
                    .into(holder.image);
        } else {
            RequestOptions options;
            options = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(10, HitFitApplication.getInstance())));
            Glide.with(context).
                    load(spaces.get(position).getImageUrl())
                    .apply(options)
                    .into(holder.image);
        }
        // The divider and the icon tint are set on every bind, whatever the item.
        holder.divider.setVisibility(View.VISIBLE);
        holder.icon.setColorFilter(SkinCompatResources.getColor(context, R.color.themeTextColor));
        holder.label.setText(String.valueOf(spaces.get(position).getLabel()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                int p = position;
                // There is no null check here, so a listener must be passed to the constructor.
                listener.onCallBacK(2, p);
                // Redrawing every row lets new checked flags or a new selectedPos set in the
                // callback show.
                notifyDataSetChanged();
            }
        });

        // Checked rows show the check container with a blue2 background; unchecked rows hide it.
        boolean checked = spaces.get(position).isChecked();
        if (checked) {
            holder.container.setVisibility(View.VISIBLE);
            holder.container.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, 0, 1, 0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.blue2)));
        } else {

            holder.container.setVisibility(View.GONE);
        }


        // On circular screens the background shape is built with different DrawableUtils.shape
        // arguments than on square and other screens, which both pass dpToPx(10).
        if (selectedPos == position) {
            if (DialManager.getInstance().isCircularScreen()) {
                holder.image.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, 0, 1, 0,
                        SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.white2)));

            } else if (DialManager.getInstance().isSquareScreen()) {
                holder.image.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, dpToPx(10), 0, 0,
                        SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.white2)));
            } else {
                holder.image.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, dpToPx(10), 0, 0,
                        SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.white2)));
            }
        } else {
            if (DialManager.getInstance().isCircularScreen()) {
                holder.image.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, 0, 1, 0,
                        SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.block_drawble)));

            } else if (DialManager.getInstance().isSquareScreen()) {
                holder.image.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, dpToPx(10), 0, 0,
                        SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.block_drawble)));
            } else {
                holder.image.setBackground(DrawableUtils.shape(GradientDrawable.RECTANGLE, dpToPx(10), 0, 0,
                        SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.block_drawble)));
            }
        }
    }

    @Override
    public GameSpaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same square and circular checks as binding, so each holder's layout matches the
        // image shape drawn into it.
        if (DialManager.getInstance().isSquareScreen()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_square, parent, false);
            GameSpaceHolder holder = new GameSpaceHolder(v);
            return holder;
        } else if (DialManager.getInstance().isCircularScreen()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_round, parent, false);
            GameSpaceHolder holder = new GameSpaceHolder(v);
            return holder;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin, parent, false);
            GameSpaceHolder holder = new GameSpaceHolder(v);
            return holder;
        }
    }

    /**
     * Redraws all rows because both the old and the new selected row need a new background.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return spaces.size();
    }

    public static class GameSpaceHolder extends RecyclerView.ViewHolder {
        public View divider;
        public ImageView image;
        public ImageView icon;
        public ConstraintLayout container;
        public TextView label;

        public GameSpaceHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            container = itemView.findViewById(R.id.check_layout);
            divider = itemView.findViewById(R.id.divider);
            label = itemView.findViewById(R.id.label);
            icon = itemView.findViewById(R.id.icon);

        }
    }

    /**
     * Converts a dp value to pixels with the system display density, rounding by adding 0.5 before
     * the int cast. For example, 10 at density 2.75 gives 27.5 + 0.5 = 28. It uses the system
     * resources, not the app's own context.
     */
    public static int dpToPx(float px) {
        return (int) (px * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
