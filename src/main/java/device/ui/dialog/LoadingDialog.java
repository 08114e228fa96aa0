/*
 * Loading dialog that inflates its layout in onCreate, sizes its window to 270 by 209 dp converted
 * to pixels, and centers it. The message and the outside-touch setting may be given before the
 * dialog is first shown. Both are kept in fields and applied once onCreate has created the views.
 */
package device.ui.dialog;

import com.dorlebex.cubitt.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DensityUtils;
import app.view.ImageViewHelper;

public class LoadingDialog extends Dialog {

    /**
     * The context passed to the constructor, used to inflate the layout and to convert the window
     * sizes.
     */
    public Context context;

    public TextView messageView;

    public ProgressBar progressBar;

    public ImageView imageView;

    private boolean cancelOnTouchOutside;

    private String pendingMessage;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setCancelOnTouchOutside(boolean isOutSideTouched) {
        cancelOnTouchOutside = isOutSideTouched;
        setCanceledOnTouchOutside(isOutSideTouched);
    }

    /**
     * Before onCreate has run, the message is kept and applied when the views are created.
     */
    public void setMessage(final String message) {
        pendingMessage = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * progressBar is null until onCreate runs, so a progress value set before the first show is
     * dropped rather than kept the way the message is.
     */
    public void setProgress(final int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = DensityUtils.getInstance().dpiToPx(209.0f, context);
        params.width = DensityUtils.getInstance().dpiToPx(270.0f, context);
        params.gravity = Gravity.CENTER;
        // This runs on first show and applies the value last passed to setCancelOnTouchOutside.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        messageView = view.findViewById(R.id.tv_message);
        // pendingMessage is null only when setMessage was never called, and then the layout's own
        // text stays.
        if (pendingMessage != null) {
            messageView.setText(pendingMessage);
        }
        progressBar = view.findViewById(R.id.progress);
        imageView = view.findViewById(R.id.img);
        TextView txt = view.findViewById(R.id.txt);

        ImageViewHelper.apply(imageView);
    }

}
