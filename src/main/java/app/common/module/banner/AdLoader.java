package app.common.module.banner;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.dialog.CommonUtil;

/**
 * Splash ad pages. Tapping the picture opens its link, the skip button (when the item allows it)
 * leaves at once, and the last page leaves by itself AD_TIME ms after it is shown. The callback
 * hears at most one of onAdSkip / onAdEnd.
 */
public class AdLoader extends BaseBannerAdapter<AdItem> {
    public static final long AD_TIME = 3000;

    public interface Callback {
        void onLinkClick(String url);

        void onAdSkip();

        void onAdEnd();
    }

    public Callback callback;
    public boolean left;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void bindData(BaseViewHolder<AdItem> holder, AdItem item, int position, int pageSize) {
        ImageView image = holder.itemView.findViewById(R.id.banner_image);
        Glide.with(image).load(item.getMedia()).into(image);
        image.setOnClickListener(v -> {
            if (callback != null && !CommonUtil.isBlank(item.getUrl())) {
                callback.onLinkClick(item.getUrl());
            }
        });
        View skip = holder.itemView.findViewById(R.id.banner_skip);
        skip.setVisibility(item.getSkip() != 0 ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(v -> leave(false));
        if (item.getIndex() == item.getTotal()) {
            // Runs once the page is attached, so the time counts from its display.
            holder.itemView.postDelayed(() -> leave(true), AD_TIME);
        }
    }

    public final void leave(boolean end) {
        if (left || callback == null) {
            return;
        }
        left = true;
        if (end) {
            callback.onAdEnd();
        } else {
            callback.onAdSkip();
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_image;
    }
}
