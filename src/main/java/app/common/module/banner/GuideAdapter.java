package app.common.module.banner;

import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Intro pages: picture above title and text.
 */
public class GuideAdapter extends BaseBannerAdapter<GuidePage> {
    /** Page events for the intro screen; it reacts to none at present. */
    public interface Listener {
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(BaseViewHolder<GuidePage> holder, GuidePage page, int position, int pageSize) {
        ((ImageView) holder.itemView.findViewById(R.id.guide_image)).setImageResource(page.getImageRes());
        ((TextView) holder.itemView.findViewById(R.id.guide_title)).setText(page.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.guide_content)).setText(page.getContent());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_guide_page;
    }
}
