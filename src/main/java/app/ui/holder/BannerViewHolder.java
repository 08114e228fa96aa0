/*
 * Binds a carousel row of a RecyclerView. The constructor caches the banner, the placeholder
 * image, the lifecycle and the CardAdapter. bindData then styles the BannerViewPager with skinned
 * colors and sets its click handling and timing. It creates the banner from pages that
 * HomeCardManager builds for the date string that CardAdapter.getTitle returns. Clicking a page
 * opens DailyDataActivity for that page and date.
 */
package app.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.daily.DailyDataActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;

import app.home.HomeCardManager;
import app.home.adapter.BannerAdapter;
import app.home.adapter.CardAdapter;
import app.home.model.CardItem;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class BannerViewHolder extends RecyclerView.ViewHolder {

    public Context context;
    public BannerViewPager bannerView;
    public Lifecycle lifecycle;
    public List<CardItem> items;
    public ImageView placeholderImage;
    public CardAdapter dateProvider;

    /**
     * The lifecycle is only stored here and is handed to the banner through setLifecycleRegistry
     * when bindData runs.
     */
    public BannerViewHolder(View itemView, Lifecycle lifecycle, CardAdapter dateProvider) {
        super(itemView);

        this.lifecycle = lifecycle;
        this.context = itemView.getContext();
        bannerView = itemView.findViewById(R.id.banner_view);
        placeholderImage = itemView.findViewById(R.id.placeholder_image);
        this.dateProvider = dateProvider;
    }

    public void bindData(List<CardItem> items) {
        this.items = items;
        // The placeholder drawable and both indicator colors are looked up through
        // SkinCompatResources on every bind, so a rebind picks up the active skin. A fresh
        // BannerAdapter is built each time.
        placeholderImage.setImageDrawable(SkinCompatResources.getDrawable(itemView.getContext(), R.drawable.food_list_placeholder));
        int color = SkinCompatResources.getColor(itemView.getContext(), R.color.cardview_banner_selected_indicator);
        int color2 = SkinCompatResources.getColor(itemView.getContext(), R.color.cardview_banner_1st_indicator);
        BannerAdapter adapter = new BannerAdapter();
        bannerView.setIndicatorSlideMode(4)
                .setLifecycleRegistry(lifecycle)
                .setPageMargin(0)
                .setIndicatorSliderRadius(BannerUtils.dp2px(4f))
                .setIndicatorSliderColor(color2, color)
                .setRevealWidth(0)
                .setIndicatorGravity(0)
                .setOnPageClickListener((view, position) -> {
                    // The page position goes out as DAILY_TYPE. The date is read from dateProvider
                    // when the click happens, not when the banner was bound.
                    Intent intent = new Intent(context, DailyDataActivity.class);
                    intent.putExtra("DAILY_TYPE", position);
                    intent.putExtra("DAILY_DATE", dateProvider.getTitle());
                    context.startActivity(intent);
                })
                .setAdapter(adapter)
                .setInterval(10000)
                .create(new HomeCardManager(dateProvider.getTitle()).buildActivitySummary(HitFitApplication.getInstance(), dateProvider.getTitle()));
    }
}
