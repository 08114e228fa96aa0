/*
 * Sets the typeface of a SkinCompatTextView from the app's font assets during inflation, with the
 * regular SF Pro Text file as the default. applyTypeface runs from the two- and three-argument
 * constructors once the superclass has initialised. It pulls an optional font key from the XML
 * attributes, resolves it through ThemeManager's font map and loads the matching file. A missing
 * key or missing mapping leads to the default file. Views made with the one-argument constructor
 * never go through this path.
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

public class TextViewRegular extends SkinCompatTextView {

    /**
     * Content width is the view width less left and right padding; for example, a width of 200
     * with padding of 10 and 10 gives 180.
     */
    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public final void applyTypeface(Context context, AttributeSet attrs) {
        if (null == attrs) {
            // In edit mode, no typeface is set, so previews render with the inherited font.
            if (!isInEditMode()) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-REGULAR.OTF");
                setTypeface(typeface);
            }
            return;
        }
        if (!isInEditMode()) {
            // This reads the TextViewRegular styleable, so only attributes declared there are
            // visible to the loop below.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewRegular);
            int n = a.getIndexCount();
            Typeface typeface;
            String fontName = null;
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    // Index 0 of the styleable is the only one handled; other indices leave
                    // fontName unchanged.
                    case 0:
                        fontName = a.getString(attr);
                        break;
                }
            }
            if (TextUtils.isEmpty(fontName)) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-REGULAR.OTF");
            } else {
                // Resolve the font key to an asset file name
                String fileName = (String) ThemeManager.getSizeLabelSecond().getFontConfig().getFontMap().get(fontName);
                // When the map has no entry or an empty one for the key, the default file is used
                // instead of failing.
                if (!TextUtils.isEmpty(fileName)) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                } else {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-REGULAR.OTF");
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

    public TextViewRegular(Context context) {
        super(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }


}
