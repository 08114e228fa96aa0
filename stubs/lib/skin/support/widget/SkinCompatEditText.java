// Stand-in for the skin-support library's SkinCompatEditText: only the members this app calls.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.core.content.ContextCompat;

import skin.support.content.res.SkinCompatUserThemeManager;

/** AppCompatEditText whose android:textColor resource follows the user theme's colour overrides. */
public class SkinCompatEditText extends AppCompatEditText implements SkinCompatSupportable {
    private int textColorRes;

    public SkinCompatEditText(Context context) {
        this(context, null);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public SkinCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            textColorRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", 0);
        }
        applySkin();
    }

    @Override
    public void applySkin() {
        if (textColorRes == 0) return;
        Integer color = SkinCompatUserThemeManager.get().getColor(textColorRes);
        if (color != null) {
            setTextColor(color);
        } else {
            setTextColor(ContextCompat.getColorStateList(getContext(), textColorRes)); // back to the app's own colour
        }
    }
}
