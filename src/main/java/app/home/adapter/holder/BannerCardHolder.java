/*
 * Builds the home banner card outside a RecyclerView. The constructor inflates the head layout and
 * fixes today's date string. bindData configures a BannerViewPager with a BannerAdapter and fills
 * it with an activity summary that HomeCardManager builds for that date. The list passed to
 * bindData is stored, but the pages come from that summary. Tapping a page starts
 * DailyDataActivity with the page position and the stored date as extras.
 */
package app.home.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.daily.DailyDataActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import androidx.lifecycle.Lifecycle;

import app.dialog.DateUtil;
import app.home.HomeCardManager;
import app.home.adapter.BannerAdapter;
import app.home.model.CardItem;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BannerCardHolder extends BaseCardHolder {
    public BannerViewPager bannerView;
    public Context context;
    public String date;
    public List<CardItem> items;
   public Lifecycle lifecycle;
    public BannerCardHolder(Context context, Lifecycle lifecycle) {
        // Inflated with a null parent, so the caller must add itemView to a container itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.angel_item_home_head, null, false);
        this.lifecycle = lifecycle;
        this.context = itemView.getContext();
        bannerView = itemView.findViewById(R.id.banner_view);
        // The date is captured once, so a holder kept across midnight keeps showing and sending
        // the earlier day.
        date = DateUtil.getTodayString();
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void bindData(List<CardItem> items) {
        this.items = items;
        int indicatorCheckedColor = SkinCompatResources.getColor(itemView.getContext(), R.color.banner_indicator_checked_color);
        int indicatorNormalColor = SkinCompatResources.getColor(itemView.getContext(), R.color.banner_indicator_normal_color);
        BannerAdapter adapter = new BannerAdapter();
        // setLifecycleRegistry ties the pager to the given lifecycle, and setInterval(5000) sets
        // the auto-scroll interval in milliseconds. setPageMargin is called twice in the chain,
        // and the later dp_40 value is the one in place when create runs with the summary list.
        bannerView.setIndicatorSlideMode(4)
                .setLifecycleRegistry(lifecycle)
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4.0F))
                .setIndicatorSliderColor(indicatorNormalColor, indicatorCheckedColor)
                .setRevealWidth(BannerUtils.dp2px(0.0F))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        Intent intent = new Intent(context, DailyDataActivity.class);
                        // The page index goes out as the type. For example, tapping the second
                        // page sends DAILY_TYPE 1.
                        intent.putExtra("DAILY_TYPE", position);
                        intent.putExtra("DAILY_DATE", date);
                        context.startActivity(intent);
                    }
                })
                .setPageMargin(context.getResources().getDimensionPixelOffset(R.dimen.dp_40))
                .setRevealWidth(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_40))
                .setAdapter(adapter).setInterval(5000).create(new HomeCardManager(date).buildActivitySummary(HitFitApplication.getInstance(), date));
    }
}
