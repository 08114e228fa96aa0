/*
 * Gives a SkinCompatTextView a typeface from the fonts/ assets when it is inflated. Every fallback
 * here loads "Gotham Book Font.otf". The two- and three-argument constructors call applyTypeface
 * after the superclass. It reads an optional font key from the TextViewSemibold attributes and
 * maps it through ThemeManager's font map. That file is used when the key or mapping is absent,
 * and the one-argument constructor leaves the inherited typeface.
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

public class TextViewSkinSemibold extends SkinCompatTextView {

    public final void applyTypeface(Context context, AttributeSet attrs) {
        if (null == attrs) {
            // Edit-mode previews do not load assets and keep the inherited font.
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham Book Font.otf");
                setTypeface(typeface);
            }
            return;
        }
        if (!isInEditMode()) {
            // The TextViewSemibold styleable is shared with that class, so one XML key serves
            // both.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewSemibold);
            int n = a.getIndexCount();
            Typeface typeface;
            String fontName = null;
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    // Only the styleable entry at index 0 is taken as the font key.
                    case 0:
                        fontName = a.getString(attr);
                        break;
                }
            }
            if (TextUtils.isEmpty(fontName)) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham Book Font.otf");
            } else {
                // Resolve the font key to an asset file name
                String fileName = (String) ThemeManager.getSizeLabelSecond().getFontConfig().getFontMap().get(fontName);
                // A null or empty map value makes it use the Gotham Book fallback, the same file
                // used when no key is given.
                if (!TextUtils.isEmpty(fileName)) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham Book Font.otf");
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

    public TextViewSkinSemibold(Context context) {
        super(context);
    }

    public TextViewSkinSemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public TextViewSkinSemibold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }
}
