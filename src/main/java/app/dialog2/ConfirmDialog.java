/*
 * Shows a confirm prompt anchored to the bottom of the screen and reports the user's choice
 * through a ConfirmCallback. The constructor only stores the context and texts. onCreate inflates
 * the layout, sizes the window from dimension resources, fills the title and message views, and
 * registers this dialog as the click listener of its three buttons. onClick dispatches on the
 * clicked view's id, and every button dismisses the dialog. With no callback set, the buttons
 * still dismiss it.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.textview.TextViewRegular;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public Context context;
    public ConfirmCallback callback;
    public String title = "";
    public String message = "";
    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                if (callback != null) {
                    callback.onConfirm(true);
                }
                dismiss();
                break;
            case R.id.cancel_button:
                if (callback != null) {
                    callback.onConfirm(false);
                }
                dismiss();
                break;
            // Close dismisses without reporting, so the callback sees neither true nor false for
            // this button.
            case R.id.close_button:
                dismiss();
            default:
                break;
        }
    }

    public ConfirmDialog(Context context, int themeResId, String title, String message) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public RelativeLayout cancelButton;
    public RelativeLayout confirmButton;
    public RelativeLayout closeButton;
    public TextViewRegular titleView;
    public TextViewRegular messageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout mContentView = (LinearLayout)View.inflate(context, R.layout.alert_dialog, null);
        setContentView(mContentView);
        // An outside touch also closes the dialog without passing through onClick, so the callback
        // is not told.
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // getDimension returns pixels as a float, and the cast drops the fraction, for example
        // 300.7 becomes 300.
        lp.height = (int) context.getResources().getDimension(R.dimen.user_dialog_height);
        lp.width = (int)context.getResources().getDimension(R.dimen.user_dialog_width);
        dialogWindow.setAttributes(lp);

        cancelButton = mContentView.findViewById(R.id.cancel_button);
        confirmButton = mContentView.findViewById(R.id.confirm_button);
        closeButton = mContentView.findViewById(R.id.close_button);
        titleView =  mContentView.findViewById(R.id.alert_title);
        messageView = mContentView.findViewById(R.id.alert_message);

        // The texts are copied into the views only here, so changing title or message after
        // onCreate does not update what is shown.
        titleView.setText(title);
        messageView.setText(message);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


    }

}
