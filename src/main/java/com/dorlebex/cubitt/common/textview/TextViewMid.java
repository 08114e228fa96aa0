/*
 * Gives a SkinCompatTextView a typeface loaded from the app's font assets when the view is
 * inflated. The two- and three-argument constructors call applyTypeface after the superclass is
 * set up. It reads an optional font key from the view's XML attributes and maps it through the
 * font map from ThemeManager. When there is no key or no mapping, it loads the medium SF Pro Text
 * asset instead. The one-argument constructor skips applyTypeface, so views built in code keep the
 * inherited typeface.
 */
package com.dorlebex.cubitt.common.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dorlebex.cubitt.R;

import app.theme.ThemeManager;

import skin.support.widget.SkinCompatTextView;

public class TextViewMid extends SkinCompatTextView {

    /**
     * Width minus horizontal padding; before layout getWidth is 0, so with 8 px padding on each
     * side this returns -16.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final void applyTypeface(Context context, AttributeSet attrs) {
        if (null == attrs) {
            // In a layout editor preview, assets are not loaded and the inherited typeface stays.
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-MEDIUM.OTF");
                setTypeface(typeface);
            }
            return;
        }
        if (!isInEditMode()) {
            // The array is recycled only after the font key has been copied out of it, because a
            // recycled TypedArray can no longer be read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewMid);
            int n = a.getIndexCount();
            Typeface typeface;
            String fontName = null;
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    // Only the styleable entry at index 0 is read; any other attribute in the set
                    // is ignored.
                    case 0:
                        fontName = a.getString(attr);
                        break;
                }
            }
            if (TextUtils.isEmpty(fontName)) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-MEDIUM.OTF");
            } else {
                // Resolve the font key to an asset file name
                String fileName = (String) ThemeManager.getSizeLabelSecond().getFontConfig().getFontMap().get(fontName);
                // A null or empty lookup result means the default asset is used; a non-empty name
                // is passed on unchanged, so it must match a file under fonts/.
                if (!TextUtils.isEmpty(fileName)) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-MEDIUM.OTF");
                }
            }
            a.recycle();
            setTypeface(typeface);
        }
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    public TextViewMid(Context context) {
        super(context);
    }

    public TextViewMid(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public TextViewMid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }


}
