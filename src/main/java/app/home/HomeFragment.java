package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.view.dateselect.WeekCalendarView;

import app.util.DensityUtils;
import app.event.RefreshEvent;
import app.event.ScreenshotEvent;
import app.home.adapter.holder.BannerCardHolder;
import app.home.adapter.holder.BaseCardHolder;
import app.home.adapter.holder.BigItemView;
import app.home.adapter.holder.CardHolder;
import app.home.adapter.holder.FootItemView;
import app.home.adapter.holder.ThreeItemView;
import app.home.adapter.holder.WholeItemView;
import app.home.model.ItemData;
import app.home.model.ItemType;
import app.theme.ThemeManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Home screen fragment that restyles its header from the current skin and rebuilds its cards on
 * every start. onCreateView keeps a rootView (and view fields) set before it, or inflates
 * fragment_home.
 */
public class HomeFragment extends Fragment {
    public View rootView;
    public String sourceKey;
    public ConstraintLayout headerLayout;
    public RelativeLayout rotatingPanel;
    public ImageView navIcon;
    public ImageView logoImage;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView arrowIcon;
    public LinearLayout itemContainer;
    public List<ItemData> items;
    public WeekCalendarView weekCalendar;

    /**
     * The returned bitmap is the view's own drawing cache, not a copy, and caching stays switched
     * on after this call.
     */
    public Bitmap captureViewBitmap(View target) {
        target.setDrawingCacheEnabled(true);
        target.buildDrawingCache();
        return target.getDrawingCache();
    }

    /**
     * Rotation is applied at once from the theme, while the skin colours are read again 400 ms
     * later.
     */
    public final void updateLayoutRotation() {

        // new Handler() binds to the calling thread's Looper. The delayed runnable uses
        // getActivity() and the views, so the fragment is assumed to still be attached when it
        // runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                weekCalendar.update(sourceKey);
                // The cast requires the panel background to be a GradientDrawable. setColor
                // changes that drawable in place.
                GradientDrawable drawable = (GradientDrawable) rotatingPanel.getBackground();
                int rotatingPanelBg= SkinCompatResources.getColor(getActivity(), R.color.palette_bgcolor);
                drawable.setColor(rotatingPanelBg);
                rotatingPanel.setBackground(drawable);
                // The nav icon is tinted with the same colour as the panel background.
                navIcon.setColorFilter(rotatingPanelBg);

                //加载指定的颜色和图片，并更新SkinCompatView
                int headerLayoutBg= SkinCompatResources.getColor(getActivity(), R.color.palette_menucolor);
                headerLayout.setBackgroundColor(headerLayoutBg);

                Drawable drawableLogo = SkinCompatResources.getDrawable(getActivity(), R.drawable.home_logo);
                logoImage.setImageDrawable(drawableLogo);


                GradientDrawable drawable2 = (GradientDrawable) titleText.getBackground();
                drawable2.setColor(SkinCompatResources.getColor(getActivity(), R.color.white));
                titleText.setBackground(drawable2);

                int subtitleText_bg= SkinCompatResources.getColor(getActivity(), R.color.white);
                subtitleText.setBackgroundColor(subtitleText_bg);
            }
        }, 400);

        // Theme 2 tilts the panel by 45 degrees and gives the arrow the opposite angle. Theme 1
        // and any other value reset both to 0.
        if (ThemeManager.getInstance().getTheme() == 2) {
            rotatingPanel.setRotation(45);
            // The rotation is read back after setRotation(45), so the arrow gets -45.
            arrowIcon.setRotation(0-rotatingPanel.getRotation());
        } else if (ThemeManager.getInstance().getTheme() == 1) {
            arrowIcon.setRotation(0);
            rotatingPanel.setRotation(0);
        } else {
            arrowIcon.setRotation(0);
            rotatingPanel.setRotation(0);
        }
    }

    /**
     * Clears and rebuilds every card. Each item type string must name an ItemType constant,
     * because valueOf throws on an unknown or null name. The catch then ends the loop, so cards
     * already added stay and later ones are skipped.
     */
    public final void loadItemViews() {
        // Views are cleared first so that repeated starts do not stack duplicate cards.
        itemContainer.removeAllViews();

        try {
            HomeCardManager layoutManager = new HomeCardManager(sourceKey);
            items = layoutManager.buildHomeLayout(getActivity());
            for (ItemData item : items) {
                ItemType type = ItemType.valueOf(item.getType());
                switch (type) {
                    // The banner is added directly and gets the lifecycle, without the 10 dp
                    // bottom margin that addItemView gives the other cards.
                    case HEAD_VIEW:
                        BannerCardHolder viewHead = new BannerCardHolder(getActivity(), getLifecycle());
                        itemContainer.addView(viewHead.getItemView());
                        viewHead.bindData(item.getData());

                        break;
                    case HALF_VIEW:
                        CardHolder cardHolder = new CardHolder(getActivity());
                        addItemView(item,cardHolder);

                        break;
                    case WHOLE_VIEW:
                        WholeItemView viewWholeLeft = new WholeItemView(getActivity());
                        addItemView(item,viewWholeLeft);

                        break;
                    case THREE_VIEW_LEFT:
                        ThreeItemView viewThreeLeft = new ThreeItemView(getActivity());
                        addItemView(item,viewThreeLeft);

                        break;
                    case BIG_VIEW_LEFT:
                        BigItemView viewBigLeft = new BigItemView(getActivity());
                        addItemView(item,viewBigLeft);

                        break;
                    case FOOT_VIEW:
                        FootItemView viewFoot = new FootItemView(getActivity());
                        addItemView(item,viewFoot);
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a view handed in, the home page's own layout; it answers RefreshEvent with a
        // screenshot while it lives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            headerLayout = rootView.findViewById(R.id.home_header);
            rotatingPanel = rootView.findViewById(R.id.home_rotating_panel);
            navIcon = rootView.findViewById(R.id.home_nav_icon);
            logoImage = rootView.findViewById(R.id.home_logo);
            titleText = rootView.findViewById(R.id.home_title);
            subtitleText = rootView.findViewById(R.id.home_subtitle);
            arrowIcon = rootView.findViewById(R.id.home_arrow);
            itemContainer = rootView.findViewById(R.id.home_items);
            weekCalendar = rootView.findViewById(R.id.home_week);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))

            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. After 300 ms it applies the header colours again (without the
     * panel and calendar) and then posts a capture of rootView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(RefreshEvent event) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载指定的颜色和图片，并更新SkinCompatView
                int headerLayoutBg= SkinCompatResources.getColor(getActivity(), R.color.palette_menucolor);
                headerLayout.setBackgroundColor(headerLayoutBg);

                Drawable drawableLogo = SkinCompatResources.getDrawable(getActivity(), R.drawable.home_logo);
                logoImage.setImageDrawable(drawableLogo);


                GradientDrawable drawable2 = (GradientDrawable) titleText.getBackground();
                drawable2.setColor(SkinCompatResources.getColor(getActivity(), R.color.white));
                titleText.setBackground(drawable2);

                int subtitleText_bg= SkinCompatResources.getColor(getActivity(), R.color.white);
                subtitleText.setBackgroundColor(subtitleText_bg);
                Bitmap bitmap;
                // The capture comes after the colour changes so the image includes them. Receivers
                // get the view's cache bitmap, not a copy.
                bitmap= captureViewBitmap(rootView);
                EventBus.getDefault().post(new ScreenshotEvent(bitmap));
            }
        }, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning to the fragment rebuilds all cards and schedules
        // the delayed restyle again.
        refreshContent();
    }

    public final void refreshContent() {
        updateLayoutRotation();
        loadItemViews();
    }

    public final void addItemView(ItemData item, BaseCardHolder cardHolder) {
        // The view is added before its params are read: addView supplies LinearLayout params when
        // none are set, which the cast below depends on.
        itemContainer.addView(cardHolder.getItemView());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardHolder.getItemView().getLayoutParams();
        // A 10 dp gap below each card, converted to pixels for the screen. For example, at density
        // 3 it is 30 px.
        params.bottomMargin = DensityUtils.dp2px(getActivity(), 10);
        cardHolder.getItemView().setLayoutParams(params);
        cardHolder.bindData(item.getData());
    }
}
