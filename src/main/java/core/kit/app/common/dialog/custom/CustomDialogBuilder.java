package core.kit.app.common.dialog.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.dialog2.CustomDialog;

/**
 * Builds a {@link CustomDialog} from a layout; the calls go to {@link CustomDialog.Builder}.
 * Sizes are dimension resources; setText and setText2 are the same call.
 */
public class CustomDialogBuilder {
    private final CustomDialog.Builder builder;

    public CustomDialogBuilder(Context context) {
        builder = new CustomDialog.Builder(context);
    }

    public CustomDialogBuilder setTheme(int theme) {
        builder.setTheme(theme);
        return this;
    }

    public CustomDialogBuilder setHeightRes(int resId) {
        builder.setHeightDimenRes(resId);
        return this;
    }

    public CustomDialogBuilder setWidthRes(int resId) {
        builder.setWidthDimenRes(resId);
        return this;
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /** Inflates the layout; the other view calls need it first. */
    public CustomDialogBuilder setContentLayout(int layoutRes) {
        builder.setContentLayout(layoutRes);
        return this;
    }

    public CustomDialogBuilder setText(int viewId, String text) {
        builder.setText(viewId, text);
        return this;
    }

    public CustomDialogBuilder setText2(int viewId, String text) {
        builder.setText(viewId, text);
        return this;
    }

    public CustomDialogBuilder setTextBackground(int viewId, GradientDrawable drawable) {
        builder.setTextBackground(viewId, drawable);
        return this;
    }

    public CustomDialogBuilder setClickListener(int viewId, View.OnClickListener listener) {
        builder.setClickListener(viewId, listener);
        return this;
    }

    public CustomDialog build() {
        return builder.build();
    }
}
