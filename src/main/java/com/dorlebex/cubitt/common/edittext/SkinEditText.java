/*
 * An EditText that adds nothing to SkinCompatEditText: each of its three constructors passes its
 * arguments straight to the matching super constructor, so it behaves like the skin-support base
 * edit text wherever a layout declares it.
 */
package com.dorlebex.cubitt.common.edittext;

import android.content.Context;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatEditText;

public class SkinEditText extends SkinCompatEditText {

    public SkinEditText(Context context) {
        super(context);
    }

    public SkinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
