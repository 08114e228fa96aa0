package com.dorlebex.cubitt.main.side.leaderboard;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;

/**
 * Horizontal picker for the leaderboards: the item nearest the centre is drawn at maxScale and
 * the others shrink toward minScale with their distance. When scrolling stops on a new centre
 * item, the listener gets the value its adapter keeps in the tag of R.id.container (the option
 * code or game id) and its position. Infinite pickers repeat their items in the adapter; the flag
 * only records that.
 */
public class PickerLayoutManager extends LinearLayoutManager {
    public float maxScale = 1.0f;
    public float minScale = 0.8f;
    public boolean infinite;
    public int selectedPosition = RecyclerView.NO_POSITION;
    public OnPageSelectedListener listener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View center = findCenterView();
        if (center == null) {
            return;
        }
        int position = getPosition(center);
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            View container = center.findViewById(R.id.container);
            Object tag = container == null ? null : container.getTag();
            listener.onPageSelected(tag instanceof Integer ? (Integer) tag : position, position);
        }
    }

    public final View findCenterView() {
        float middle = getWidth() / 2f;
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(childCenter(child) - middle);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    public final float childCenter(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
    }

    /** Scale falls linearly from maxScale at the centre to minScale half a width away. */
    public final void scaleChildren() {
        float middle = getWidth() / 2f;
        if (middle <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float ratio = Math.min(1f, Math.abs(childCenter(child) - middle) / middle);
            float scale = maxScale - (maxScale - minScale) * ratio;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int selectedItem, int position);
    }
}
