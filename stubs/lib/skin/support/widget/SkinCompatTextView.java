// Stand-in for the skin-support library's SkinCompatTextView: only the members this app calls.
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.content.ContextCompat;

import skin.support.content.res.SkinCompatUserThemeManager;

/** AppCompatTextView whose android:textColor resource follows the user theme's colour overrides. */
public class SkinCompatTextView extends AppCompatTextView implements SkinCompatSupportable {
    private int textColorRes;

    public SkinCompatTextView(Context context) {
        this(context, null);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
