/*
 * A TextView on the skin-support base that picks its typeface from the app's assets. The two- and
 * three-argument constructors call applyTypeface, which reads a font key from the first attribute
 * of the TextViewBold styleable and maps it through ThemeManager's font map to a file under
 * fonts/. It falls back to the class's default font file whenever the key or its mapped name is
 * empty. isFocused is overridden to report focus at all times.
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

public class TextViewBold extends SkinCompatTextView {


    /**
     * Views built in code through this constructor skip applyTypeface and keep the platform's
     * default typeface.
     */
    public TextViewBold(Context context) {
        super(context);
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }

    public TextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    public final void applyTypeface(Context context, AttributeSet attrs){
        // isInEditMode skips loading the asset during layout-editor preview; null attrs gets the
        // default font at runtime.
        if(attrs == null){
            if(!isInEditMode()) {
                setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-BOLD.OTF"));
            }
        }else{
            if(!isInEditMode()){
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewBold);
                String fontName = null;
                // getIndexCount covers only the attributes actually set in the XML, so fontName
                // stays null when the font attribute is absent.
                int N = typedArray.getIndexCount();
                for (int i = 0; i < N; i++) {
                    int index = typedArray.getIndex(i);
                    // first attribute of the styleable holds the font key
                    if(index == 0){
                        fontName = typedArray.getString(index);
                    }
                }
                if(TextUtils.isEmpty(fontName)){
                    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SF-PRO-TEXT-BOLD.OTF"));
                }else {
                    // Example: a key mapped to "X.otf" loads fonts/X.otf. A key missing from the
                    // map yields null, which TextUtils.isEmpty treats like an empty name, so the
                    // default font is used. Map values must be Strings, or the cast throws.
                    String value = (String) ThemeManager.getInstance().getConfig().getFontMap().get(fontName);
                    if(!TextUtils.isEmpty(value)) {
                        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + value));
                    }else {
                        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + "SF-PRO-TEXT-BOLD.OTF"));
                    }
                }
                // Recycled only after every read, because the TypedArray must not be used once it
                // has been recycled.
                typedArray.recycle();
            }
        }
    }

    /**
     * Reporting focus at all times lets TextView behave as if the view were focused, for example
     * keeping a marquee ellipsize scrolling without real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
