package com.dorlebex.cubitt.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * List whose rows slide left to uncover a delete menu at their right end. The menu is the row's
 * child at viewIndex; its width is how far a row opens. A row dragged past half of that width
 * stays open, and only one row is open at a time. With item swipe off, rows never slide.
 */
public class DeleteRecyclerView extends RecyclerView {
    public boolean itemSwipe = true;
    public int viewIndex = 1;
    public View openItem;
    public View touchedItem;
    public boolean swiping;
    public float downX, downY, lastX;
    public int touchSlop;

    public DeleteRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DeleteRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DeleteRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setItemSwipe(boolean itemSwipe) {
        this.itemSwipe = itemSwipe;
        if (!itemSwipe) {
            closeMenu();
        }
    }

    public void setViewIndexWidth(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    public void closeMenu() {
        if (openItem != null) {
            openItem.scrollTo(0, 0);
            openItem = null;
        }
    }

    public void closeOpenItem() {
        closeMenu();
    }

    /**
     * Closes the open row and forgets a drag in progress, for when the rows are rebuilt.
     */
    public void resetSwipeState() {
        closeMenu();
        touchedItem = null;
        swiping = false;
    }

    public final int menuWidth(View item) {
        if (item instanceof ViewGroup && viewIndex < ((ViewGroup) item).getChildCount()) {
            return ((ViewGroup) item).getChildAt(viewIndex).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!itemSwipe) {
            return super.onInterceptTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                lastX = downX;
                swiping = false;
                touchedItem = findChildViewUnder(downX, downY);
                if (openItem != null && openItem != touchedItem) {
                    // A touch on any other row closes the open one first.
                    closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                if (touchedItem != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    swiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!swiping || touchedItem == null) {
            return super.onTouchEvent(e);
        }
        int menu = menuWidth(touchedItem);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int scroll = (int) (touchedItem.getScrollX() + lastX - e.getX());
                touchedItem.scrollTo(Math.max(0, Math.min(menu, scroll)), 0);
                lastX = e.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = menu > 0 && touchedItem.getScrollX() > menu / 2;
                touchedItem.scrollTo(open ? menu : 0, 0);
                openItem = open ? touchedItem : null;
                swiping = false;
                break;
            default:
                break;
        }
        return true;
    }
}
