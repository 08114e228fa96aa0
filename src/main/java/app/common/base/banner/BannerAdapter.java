package app.common.base.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.common.base.banner.data.BannerItem;

/**
 * Banner of full-size pictures.
 */
public class BannerAdapter extends BaseBannerAdapter<BannerItem> {
    public Context context;

    public BannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem item, int position, int pageSize) {
        ImageView image = holder.itemView.findViewById(R.id.banner_image);
        Glide.with(context).load(item.getImage()).into(image);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_image;
    }
}
