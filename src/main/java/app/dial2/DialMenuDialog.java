/*
 * Centered dialog for one dial item that picks a square, circular or default layout and cover crop
 * from the screen shape DialManager reports. Views exist only after onCreate, so the setters that
 * touch views do nothing before then, while a title stored in the title field beforehand is
 * applied in onCreate. The progress button either closes the dialog when type is 1 or posts a
 * DialClickEvent for the item. The close button dismisses the dialog and, when DeviceController
 * reports state 1, shows a floating view that removes itself and calls restoreStatus on touch
 * release.
 */
package app.dial2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dial.view.ProgressButton;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

import app.dial.DialManager;
import app.dial2.bean.BinTransferInfo;
import app.dial2.bean.DialClickEvent;
import app.home.device.DeviceController;
import app.util.DensityUtils;

public class DialMenuDialog extends Dialog implements View.OnClickListener {
    public Context context;
    public boolean loading = false;
    public TextView titleView;
    public TextView sizeText;
    public String title;
    public ProgressButton progressButton;
    public ImageView coverImage;
    public ImageView closeButton;
    public BinTransferInfo item;
    public int type = 0;

    /**
     * Keeps the context for inflating layouts and system-service lookups, and the item whose image
     * URL, size, id and type fill the dialog.
     */
    public DialMenuDialog(Context context, BinTransferInfo item, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        this.context = context;
        this.item = item;
        loading = false;
    }

    /**
     * Uses density = densityDpi / 160 and rounds half up, e.g. 88 dp at 480 dpi gives 88 * 3 + 0.5
     * = 264.5, truncated to 264.
     */
    public int dpToPx(float dp) {
        DisplayMetrics metrics = HitFitApplication.getInstance().getResources().getDisplayMetrics();
        float density = metrics.densityDpi / 160f;
        return (int) (dp * density + 0.5f);
    }


    public void setDialogTitle(String title) {
        // titleView is null until onCreate runs, so an earlier call changes nothing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setProgress(int percent) {
        if (progressButton != null)
            progressButton.setProgress(percent);
    }

    /**
     * Type 1 makes the progress button only close the dialog instead of requesting a transfer.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menu_pop_close) {
            dismiss();
            // The floating view appears only when the device controller reports state 1.
            if (DeviceController.getInstance().getState() == 1) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);
                // The y offset is the screen height minus twice 88 dp, e.g. 2400 - 2 * 264 = 1872
                // px at 480 dpi, with x at -15 from the end edge.
                int height = metrics.heightPixels;
                EasyFloat.with(context).setLayout(R.layout.dialog_floating)
                        .setShowPattern(ShowPattern.FOREGROUND).setTag("dial").setGravity(Gravity.END, -15, height - dpToPx(88) * 2).setDragEnable(false)
                        .registerCallbacks(new OnFloatCallbacks() {
                            @Override
                            public void createdResult(boolean b, String s, View view) {

                            }

                            @Override
                            public void show(View view) {

                            }

                            @Override
                            public void hide(View view) {

                            }

                            @Override
                            public void dismiss() {

                            }

                            @Override
                            public void touchEvent(View view, MotionEvent motionEvent) {
                                // A touch release on the floating view removes it by its "dial"
                                // tag and hands back to the device controller.
                                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                    EasyFloat.dismiss("dial");
                                    DeviceController.getInstance().restoreStatus();
                                }
                            }

                            @Override
                            public void drag(View view, MotionEvent motionEvent) {

                            }

                            @Override
                            public void dragEnd(View view) {
                            }
                        }).show();
            }

        } else {
            if (v.getId() == R.id.menu_pop_progress) {
                if (type == 1) {
                    dismiss();
                } else {
                    // Once a transfer is requested, outside taps can no longer close the dialog.
                    // The event carries code 1 plus the item's id and type.
                    setOutsideCancelable(false);
                    DialClickEvent event = new DialClickEvent(1);
                    event.setId(item.getId());
                    event.setType(item.getType());
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = null;
        // Square is checked before circular, so a screen reported as both gets the square layout.
        if (DialManager.getInstance().isSquareScreen()) {
            view = View.inflate(context, R.layout.dialog_menu_pop_square, null);
        } else {
            if (DialManager.getInstance().isCircularScreen()) {
                view = View.inflate(context, R.layout.dialog_menu_pop_circular, null);
            } else {
                view = View.inflate(context, R.layout.dialog_menu_pop, null);
            }
        }
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sizes the window at 300 dp high and 280 dp wide via DensityUtils.
        layoutParams.height = DensityUtils.getInstance().dpiToPx(300f, context);
        layoutParams.width = DensityUtils.getInstance().dpiToPx(280f, context);
        layoutParams.gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);

        // All three layouts must define these ids, since the views are used below without null
        // checks.
        progressButton = view.findViewById(R.id.menu_pop_progress);

        titleView = view.findViewById(R.id.menu_pop_title);
        sizeText = view.findViewById(R.id.menu_pop_size);
        coverImage = view.findViewById(R.id.menu_pop_cover);
        closeButton = view.findViewById(R.id.menu_pop_close);
        ImageView layoutMenuPop = view.findViewById(R.id.layout_menu_pop);

        if (title != null) {
            titleView.setText(title);
        }
        String imageUrl = item.getImageUrl();
        // The cover crop follows the same shape order as the layout: 10 dp rounded corners for
        // square and default screens, a circle crop for circular ones.
        if (DialManager.getInstance().isSquareScreen()) {
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(10, HitFitApplication.getInstance())));
            Glide.with(context).load(imageUrl)
                    .apply(options).into(coverImage);
        } else {
            if (DialManager.getInstance().isCircularScreen()) {
                Glide.with(context).load(imageUrl)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(coverImage);
            } else {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dp2px(10, HitFitApplication.getInstance())));
                Glide.with(context).load(imageUrl)
                        .apply(options).into(coverImage);
            }
        }
        sizeText.setText((item.getSize() / 1024) + "K");
        // Both buttons route to onClick, which branches on the view id.
        progressButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }
}
