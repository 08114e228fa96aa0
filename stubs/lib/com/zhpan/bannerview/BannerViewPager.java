// Stand-in for the BannerViewPager library's BannerViewPager: only the members this app calls.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.utils.BannerUtils;

import java.util.List;

/**
 * A ViewPager2 showing the adapter's pages, with a row of dots at the bottom centre. With looping
 * on (the default) and more than one page it moves to the next page every interval, from the last
 * page back to the first, while attached, not touched and (when a lifecycle is set) resumed.
 * The slide mode and indicator gravity are accepted as given; the dots always slide plainly, centred.
 */
public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 pager;
    private final Dots dots;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener pageClickListener;
    private boolean canLoop = true;
    private int interval = 3000;
    private int pageMargin;
    private int revealLeft;
    private int revealRight;
    private boolean looping;
    private Lifecycle lifecycle;
    private final LifecycleEventObserver lifecycleObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_RESUME) startLoop();
        else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) stopLoop();
    };
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter != null ? adapter.getItemCount() : 0;
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count, pager.getCurrentItem() + 1 < count);
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new Dots(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = BannerUtils.dp2px(12);
        addView(dots, params);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                dots.current = position;
                dots.invalidate();
            }
        });
    }

    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        return this;
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        if (this.lifecycle != null) this.lifecycle.removeObserver(lifecycleObserver);
        this.lifecycle = lifecycle;
        lifecycle.addObserver(lifecycleObserver);
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        return setRevealWidth(revealWidth, revealWidth);
    }

    public BannerViewPager<T> setRevealWidth(int left, int right) {
        revealLeft = left;
        revealRight = right;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        dots.radius = radius;
        dots.requestLayout();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        dots.normalColor = normalColor;
        dots.checkedColor = checkedColor;
        dots.invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorVisibility(int visibility) {
        dots.setVisibility(visibility);
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) adapter.pageClickListener = listener;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.pageClickListener = pageClickListener;
        return this;
    }

    /** Shows data as the pages, applying the settings made so far. */
    public void create(List<T> data) {
        adapter.setData(data);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.setPadding(revealLeft, 0, revealRight, 0);
        pages.setClipToPadding(false);
        if (pageMargin > 0) pager.setPageTransformer(new MarginPageTransformer(pageMargin));
        if (pager.getAdapter() != adapter) pager.setAdapter(adapter);
        dots.count = adapter.getItemCount();
        dots.current = pager.getCurrentItem();
        dots.requestLayout();
        stopLoop();
        startLoop();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        pager.setCurrentItem(item, smoothScroll);
    }

    private void startLoop() {
        if (!looping && canLoop && adapter != null && adapter.getItemCount() > 1 && isAttachedToWindow()
                && (lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
            looping = true;
            postDelayed(nextPage, interval);
        }
    }

    private void stopLoop() {
        looping = false;
        removeCallbacks(nextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) stopLoop();
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) startLoop();
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    /** The page dots: one circle per page, the current one in the checked colour. */
    private static final class Dots extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;
        int current;
        int radius = BannerUtils.dp2px(4);
        int normalColor = Color.parseColor("#8CFFFFFF");
        int checkedColor = Color.WHITE;

        Dots(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(count > 1 ? (4 * count - 2) * radius : 0, count > 1 ? 2 * radius : 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? checkedColor : normalColor);
                canvas.drawCircle(radius + 4 * i * radius, radius, radius, paint);
            }
        }
    }
}
