/*
 * Generic dialog whose content view, size, outside-touch behaviour, theme and window animation are
 * collected in a Builder. setContentLayout inflates the layout into the builder, and each view
 * helper then looks up a child by id in that inflated view and configures it right away.
 * setContentLayout must therefore run before any helper. build picks the themed or the plain
 * constructor, the constructors copy the builder's values into fields, and onCreate applies them
 * to a centred window.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.util.DensityUtils;

public class CustomDialog extends Dialog {

    /**
     * Pixel values copied from the builder; if never set they stay 0 and are passed to the window
     * as they are.
     */
    public int height, width;
    public boolean cancelable;
    public View view;
    public int animation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the view the builder inflated, with any text, backgrounds and listeners the
        // helpers already applied to it.
        setContentView(view);
        setCanceledOnTouchOutside(cancelable);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = height;
        lp.width = width;
        dialogWindow.setAttributes(lp);
        // A style of 0 leaves the window's default animations in place.
        if (animation != 0) dialogWindow.setWindowAnimations(animation);
    }

    public CustomDialog(Builder builder) {
        super(Builder.getContext(builder));
        Builder.getContext(builder);
        height = Builder.getHeight(builder);
        width = Builder.getWidth(builder);
        cancelable = Builder.isCancelable(builder);
        view = Builder.getView(builder);
        animation = builder.animation;
    }

    public CustomDialog(Builder builder, int themeResId) {
        super(Builder.getContext(builder), themeResId);
        Builder.getContext(builder);
        height = Builder.getHeight(builder);
        width = Builder.getWidth(builder);
        cancelable = Builder.isCancelable(builder);
        view = Builder.getView(builder);
        animation = builder.animation;
    }

    public static final class Builder {
        /**
         * -1 means no theme was chosen, and build then uses the constructor without a theme id.
         */
        public int theme = -1;
        public Context context;
        public int height, width;
        public boolean cancelable;
        public View view;
        /**
         * Window animation style; 0 keeps the theme's.
         */
        public int animation;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These static accessors read the builder's fields and are used by the dialog
         * constructors.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public Builder setTextSpannable(int resId, SpannableString spannableString) {
            // Like every helper below, this searches the inflated layout, so setContentLayout must
            // have run first.
            TextView tv = view.findViewById(resId);
            tv.setText(spannableString);
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setAnimation(int animationStyle) {
            this.animation = animationStyle;
            return this;
        }

        public Builder setContentLayout(int contentLayoutRes) {
            // Inflated with no parent, so the root element's layout_ attributes are not applied;
            // the window size comes from height and width instead.
            this.view = LayoutInflater.from(context).inflate(contentLayoutRes, null);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public TextView findTextView(int id) {
            return view.findViewById(id);
        }
        public View findView(int id) {
            return view.findViewById(id);
        }

        public Builder setHeightDimenRes(int resId) {
            // getDimensionPixelOffset truncates to whole pixels, so a dimension of 120.6px gives
            // 120.
            this.height = context.getResources().getDimensionPixelOffset(resId);
            return this;
        }

        public Builder setHeightDp(int heightValue) {
            // The dp value is converted to pixels by DensityUtils for this context.
            this.height = DensityUtils.getInstance().dpiToPx(heightValue, context);
            return this;
        }

        public Builder setWidthDimenRes(int resId) {
            this.width = context.getResources().getDimensionPixelOffset(resId);
            return this;
        }

        public Builder setEditText(int resId, String str) {
            EditText et = view.findViewById(resId);
            et.setText(str);
            return this;
        }

        public Builder addTextWatcher(int resId, TextWatcher textWatcher) {
            EditText et = view.findViewById(resId);
            et.addTextChangedListener(textWatcher);
            return this;
        }

        public Builder setEditBackground(int resId, GradientDrawable drawable) {
            EditText et = view.findViewById(resId);
            et.setBackground(drawable);
            return this;
        }

        public Builder setCursorDrawable(int resId, Drawable drawable) {
            EditText et = view.findViewById(resId);
            // setTextCursorDrawable exists only from API 29 (Q); on older devices the drawable is
            // ignored and the builder is still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                et.setTextCursorDrawable(drawable);
            }
            return this;
        }

        public Builder setText(int resId, String str) {
            TextView tv = view.findViewById(resId);
            tv.setText(str);
            return this;
        }

        public Builder setTextBackground(int resId, GradientDrawable drawable) {
            TextView tv = view.findViewById(resId);
            tv.setBackground(drawable);
            return this;
        }

        public Builder setClickListener(int resId, View.OnClickListener clickListener) {
            View v = view.findViewById(resId);
            v.setOnClickListener(clickListener);
            return this;
        }

        public CustomDialog build() {
            // For example, setTheme(R.style.X) makes build call the two-argument constructor;
            // without setTheme, theme stays -1 and the one-argument constructor is used.
            if (theme != -1) {
                return new CustomDialog(this, theme);
            } else {
                return new CustomDialog(this);
            }
        }

    }

}
