/*
 * A dialog anchored to the bottom of the screen, with two option rows and a cancel row. Choosing
 * an option reports refreshImage(160) or refreshImage(161) to the DialogListener and then closes
 * the dialog.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import app.core.common.ui.listener.DialogListener;

public class PhotoOptionDialog extends Dialog implements View.OnClickListener {
    public TextView titleText;
    public TextView messageText;
    public Context context;
    public DialogListener listener;

    /**
     * This constructor leaves listener null; option clicks need a listener, which only the
     * three-argument constructor sets.
     */
    public PhotoOptionDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Text set before onCreate has bound titleText is dropped rather than kept, so call this after
     * show; setMessageText behaves the same way.
     */
    public void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    public void setMessageText(String text) {
        if (messageText != null) {
            messageText.setText(text);
        }
    }

    @Override
    public void onClick(View view) {
        // Each option row notifies the listener before dismissing; the cancel row only dismisses.
        switch (view.getId()) {
            case 2131297183:
                listener.refreshImage(160);
                dismiss();
                break;
            case 2131297184:
                dismiss();
                break;
            case 2131297200:
                listener.refreshImage(161);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = View.inflate(context, 2131493173, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity 80 is Gravity.BOTTOM, so the 320 by 250 dp window sits at the bottom;
        // setAttributes below applies these values.
        attributes.gravity = 80;
        attributes.height = DensityUtils.dp2px(250.0F, context);
        attributes.width = DensityUtils.dp2px(320.0F, context);
        window.setAttributes(attributes);
        // All three rows share this dialog as their click listener, and onClick tells them apart
        // by these ids.
        RelativeLayout secondOptionLayout = view.findViewById(2131297200);
        RelativeLayout firstOptionLayout = view.findViewById(2131297183);
        RelativeLayout cancelLayout = view.findViewById(2131297184);
        titleText = view.findViewById(2131297423);
        messageText = view.findViewById(2131297727);
        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    public PhotoOptionDialog(Context context, int themeResId, DialogListener listener) {
        this(context, themeResId);
        this.listener = listener;
    }
}
