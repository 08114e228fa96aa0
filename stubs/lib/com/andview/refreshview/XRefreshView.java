// Stand-in for the XRefreshView library's XRefreshView: only the members this app calls.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps its content view (the child from the layout) and lets it be pulled down from the top when
 * the content cannot scroll up any further. The header view sits just above the content and moves
 * with it. Every move is reported as onHeaderMove; on release the content slides back to 0,
 * reporting each step, after onRelease and, when pulled past the header's height, onRefresh.
 */
public class XRefreshView extends FrameLayout {
    private View header;
    private XRefreshViewListener listener;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int offset;
    private ValueAnimator returning;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCustomHeaderView(View headerView) {
        if (header != null) removeView(header);
        header = headerView;
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (content == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = event.getY() - downY > touchSlop && !content.canScrollVertically(-1);
            lastY = event.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return content() != null;
            case MotionEvent.ACTION_MOVE:
                if (returning != null) returning.cancel();
                // Half the finger's travel, so the pull feels resisted.
                moveTo(Math.max(0, offset + Math.round((event.getY() - lastY) / 2)), true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        dragging = false;
        if (listener != null) {
            listener.onRelease(offset);
            if (header != null && offset >= header.getHeight() && offset > 0) {
                listener.onRefresh();
                listener.onRefresh(true);
            }
        }
        returning = ValueAnimator.ofInt(offset, 0).setDuration(300);
        returning.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue(), true));
        returning.start();
    }

    private void moveTo(int newOffset, boolean report) {
        boolean changed = newOffset != offset;
        offset = newOffset;
        View content = content();
        if (content != null) content.setTranslationY(offset);
        if (header != null) header.setTranslationY(offset - header.getHeight());
        if (report && changed && listener != null) {
            listener.onHeaderMove(header != null && header.getHeight() > 0 ? (double) offset / header.getHeight() : 0, offset);
        }
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
