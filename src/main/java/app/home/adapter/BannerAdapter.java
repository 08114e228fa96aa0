/*
 * Feeds pages of a banner view pager from BannerItem entries, using one of two ring-and-text
 * layouts per page. getViewType reads the type straight from the item in mList, and getLayoutId
 * maps that type to a layout. bindData then casts the ring view to the class that matches the same
 * type and fills six text views from the item. Both layouts must share the same view ids. Only the
 * non-MAN branch upper-cases the unit labels.
 */
package app.home.adapter;

import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.maincenter.CenterCycleManView;
import com.dorlebex.cubitt.main.view.maincenter.CenterCycleView;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.home.model.BannerItem;
import app.home.model.GenderType;

import skin.support.content.res.SkinCompatResources;

public class BannerAdapter extends BaseBannerAdapter<BannerItem> {

    @Override
    public void bindData(BaseViewHolder<BannerItem> baseViewHolder, BannerItem entity, int position, int pageSize) {
        // Both this branch and getLayoutId test the same item type, so the ring view class cast
        // below always matches the layout that was inflated for this page.
        int viewType = getViewType(position);
        if (viewType == GenderType.MAN.value()) {
            CenterCycleManView ccv = baseViewHolder.itemView.findViewById(R.id.ccv);
            ccv.setProgressColor(SkinCompatResources.getColor(baseViewHolder.itemView.getContext(), R.color.black));
            // A percent of exactly zero is replaced with 0.001f. For example, 0 becomes 0.001 and
            // 0.35 stays 0.35.
            ccv.setPercent(entity.getPercent() != 0 ? entity.getPercent() : 0.001f);
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_top_num)).setText(entity.getTopValue());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_top_label)).setText(entity.getTopUnit());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_bottom_num)).setText(entity.getBottomValue());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_bottom_label)).setText(entity.getBottomUnit());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_right_num)).setText(entity.getSideValue());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_right_label)).setText(entity.getSideUnit());
        } else {
            CenterCycleView ccv = baseViewHolder.itemView.findViewById(R.id.ccv);
            ccv.setProgressColor(SkinCompatResources.getColor(baseViewHolder.itemView.getContext(), R.color.black));
            ccv.setPercent(entity.getPercent() != 0 ? entity.getPercent() : 0.001f);
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_top_num)).setText(entity.getTopValue());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_top_label)).setText(entity.getTopUnit().toUpperCase());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_bottom_num)).setText(entity.getBottomValue());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_bottom_label)).setText(entity.getBottomUnit().toUpperCase());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_right_num)).setText(entity.getSideValue());
            ((TextView) baseViewHolder.itemView.findViewById(R.id.tv_right_label)).setText(entity.getSideUnit().toUpperCase());
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        // Every value other than MAN, including unknown ones, falls to the default layout.
        if (viewType == GenderType.MAN.value()) {
            return R.layout.item_center_cycle_view_man;
        } else {
            return R.layout.item_center_cycle_view;
        }
    }

    @Override
    public int getViewType(int position) {
        // mList is the page list held by the base banner adapter, so the view type comes from the
        // item itself.
        return mList.get(position).getViewType();
    }
}
