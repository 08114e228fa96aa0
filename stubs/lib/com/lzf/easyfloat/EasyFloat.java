// Stand-in for the EasyFloat library's EasyFloat: only the members this app calls.
package com.lzf.easyfloat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Floating views added on top of the activity's content (its decor view), found again by tag.
 * Dragging is not done: every caller turns it off.
 */
public final class EasyFloat {
    private static final Map<String, FloatLayout> FLOATS = new HashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Removes the float shown with this tag, if any, and tells its callbacks. */
    public static void dismiss(String tag) {
        FloatLayout layout = FLOATS.remove(tag);
        if (layout == null) return;
        if (layout.getParent() != null) ((ViewGroup) layout.getParent()).removeView(layout);
        if (layout.callbacks != null) layout.callbacks.dismiss();
    }

    public static final class Builder {
        private final Context context;
        private int layoutId;
        private String tag;
        private int gravity;
        private int offsetX;
        private int offsetY;
        private OnFloatCallbacks callbacks;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            Activity activity = findActivity(context);
            FloatLayout old = FLOATS.get(tag);
            if (old != null && (old.activity.isFinishing() || old.activity.isDestroyed())) FLOATS.remove(tag);
            String reason = activity == null ? "No activity to show the float in"
                    : FLOATS.containsKey(tag) ? "Tag exists: " + tag : null;
            if (reason != null) {
                if (callbacks != null) callbacks.createdResult(false, reason, null);
                return;
            }
            FloatLayout layout = new FloatLayout(activity, callbacks);
            LayoutInflater.from(activity).inflate(layoutId, layout, true);
            layout.setTranslationX(offsetX);
            layout.setTranslationY(offsetY);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            FLOATS.put(tag, layout);
            if (callbacks != null) {
                callbacks.createdResult(true, null, layout);
                callbacks.show(layout);
            }
        }

        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) return (Activity) context;
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }

    /** Holds the inflated float and hands every touch on it to the callbacks. */
    private static final class FloatLayout extends FrameLayout {
        final Activity activity;
        final OnFloatCallbacks callbacks;

        FloatLayout(Activity activity, OnFloatCallbacks callbacks) {
            super(activity);
            this.activity = activity;
            this.callbacks = callbacks;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (callbacks != null) callbacks.touchEvent(this, event);
            super.dispatchTouchEvent(event);
            return true;
        }
    }
}
