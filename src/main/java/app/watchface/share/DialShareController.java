/*
 * Builds share cards from user data and on-screen views, captures them to bitmaps, saves them in
 * the app cache and passes them to the system share chooser. It also runs a dial update from
 * prompt through download, checksum check and transfer to the device. The update path runs
 * setUpdateInfo, then message 17 on the main-looper handler, then a confirm dialog, then
 * checkAndShowUpdate and UpdateDownloader. Download progress comes back through onDownloadCallBack
 * as message 19; the value 101 triggers the MD5 check and sendDfu, and ShowPageEvent events then
 * update the progress dialog until FINISH or FAIL. updateDialog, updateInfo, filePath, dfuPending
 * and dfuEnabled are shared by these steps, and dfuEnabled must be true for the prompt, the
 * transfer start and the event handling to act. The three render methods share one pattern:
 * inflate a card, fill in the avatar and text, attach it to a container, then capture and share it
 * 1500 ms later on the given handler.
 */
package app.watchface.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.dial.WatchFaceItemActivity;
import com.dorlebex.cubitt.main.MainActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.config.SyncController;
import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.model.UserInfo;
import app.dial.DialRepository;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;
import app.dialog2.CustomDialog;
import app.habit.ui.download.DownloadCallback;
import app.habit.ui.update.UpdateDownloader;
import app.net.service.model.FirmwareInfo;
import device.info.DeviceInfo;
import app.theme.ThemeManager;
import app.util.PrefsUtils;
import device.sync.DeviceInfoManager;
import device.ui.dialog.LoadingDialog;
import app.event.ShowPageEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements DownloadCallback so UpdateDownloader can report progress into this controller; each
 * instance is tied to the activity passed to the constructor.
 */
public class DialShareController implements DownloadCallback {
    /**
     * Supplies string resources and dialog context, and launches the share chooser, whichever
     * activity is passed to the render methods.
     */
    public Activity activity;
    /**
     * Created lazily by checkAndShowUpdate; sendDfu and handler message 19 need it to exist
     * already, while onEventMessage ignores events until it does.
     */
    public LoadingDialog updateDialog;
    /**
     * Local path of the downloaded package, set when the download reports 101 and read by the
     * delayed transfer start in sendDfu.
     */
    public String filePath;
    /**
     * Gate for the update prompt (message 17), sendDfu and ShowPageEvent handling; it starts
     * false, so those stay inert until setDfuEnabled(true).
     */
    public boolean dfuEnabled;


    public DialShareController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the store page only when the minimum version reported by the device is newer than the
     * installed one. A blank value on either side does nothing.
     */
    public void openStoreIfOutdated(Context context) {
        String minVersionStr = DeviceInfoManager.getInstance().getMinAndroidVersion(context);
        String currentVersionStr = DeviceInfo.getAppVersion(context);
        if (CommonUtil.isBlank(minVersionStr) || CommonUtil.isBlank(currentVersionStr)) {
            return;
        }
        // Versions are compared numerically, segment by segment.
        if (compareVersions(minVersionStr, currentVersionStr) > 0) {
            //强制更新，跳转到商店
            DialogManager.getInstance().dismissAll();
            // The VIEW intent is resolved by whatever app handles this store URL; if none can,
            // startActivity throws ActivityNotFoundException.
            String playApkUrl = "https://play.google.com/store/apps/details?id=com.acme.app";
            Uri uri = Uri.parse(playApkUrl);
            Intent browsableIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(browsableIntent);
        }
    }

    /**
     * Returns a positive, zero or negative result as a is newer than, equal to or older than b.
     * Both strings are split on dots and compared segment by segment up to the longer length, with
     * a missing segment counting as 0. So "1.0" equals "1", and "1.10" beats "1.9" because 10 > 9
     * in the second segment.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int c = versionPart(i < pa.length ? pa[i] : "").compareTo(versionPart(i < pb.length ? pb[i] : ""));
            if (c != 0) return c;
        }
        return 0;
    }

    /**
     * Keeps only a segment's leading digits: the regex deletes everything from the first non-digit
     * on, so "3beta" gives 3 and "rc1" or "" gives 0. BigInteger means long digit runs cannot
     * overflow.
     */
    private static BigInteger versionPart(String s) {
        String digits = s.trim().replaceAll("\\D.*$", "");
        return digits.isEmpty() ? BigInteger.ZERO : new BigInteger(digits);
    }

    /**
     * Null input does nothing. The downloader singleton is named from the URL's last path segment,
     * initialised with the activity, started, and given this object as its callback, so progress
     * returns through onDownloadCallBack.
     */
    public final void downloadUpdate(FirmwareInfo updateInfo) {
        if (updateInfo != null) {
            String fileName = fileNameFromUrl(updateInfo.getUrl());
            UpdateDownloader.getInstance().setName(fileName);
            UpdateDownloader.getInstance().init(activity, null);
            UpdateDownloader.getInstance().download(updateInfo.getUrl());
            UpdateDownloader.getInstance().setCallBack(this);
        }
    }

    /**
     * Returns the text after the last slash. String.split drops trailing empty strings, so "a/b/"
     * yields "b"; a value with no slash is returned whole.
     */
    public final String fileNameFromUrl(String releaseAddress) { // url: "/path/and/path/FileName.ZIP"
        String[] components = releaseAddress.split("/");
        String fileName = components[components.length - 1];
        return fileName;
    }

    /**
     * Draws the view's current content into a new ARGB_4444 bitmap of the given size. w and h must
     * be positive or createBitmap throws, so the view has to be laid out already. The caller owns
     * the returned bitmap.
     */
    public Bitmap captureView(View view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * Writes the bitmap as quality-100 JPEG to a new timestamped file in the cache directory's
     * share folder, and returns its absolute path, or "" if writing throws an IOException.
     */
    public String saveJpeg(Bitmap bitmap) {
        String name = HitFitApplication.getInstance().getCacheDir() + "/share/main_" + System.currentTimeMillis() + ".jpg";
        File file = new File(name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();// create the directory
        }

        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Works like saveJpeg but writes PNG, and always to the one file share2/main2.png, so each
     * call overwrites the previous image.
     */
    public String savePng(Bitmap bitmap) {
        String name = HitFitApplication.getInstance().getCacheDir() + "/share2/main2.png";
        File file = new File(name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();// create the directory
        }

        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * PNG writer for a path chosen by the caller. The path needs a parent directory part, because
     * getParentFile is used to create the folders. Returns the absolute path, or "" on an I/O
     * error.
     */
    public String savePngTo(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();// create the directory
        }

        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Captures the layout at its current size, saves it through savePng, and stores the resulting
     * path in preferences under WATCH_FACE_SHARE_PRE. A failed save leaves the stored value
     * unchanged; the activity argument only supplies the preferences context.
     */
    public void shareWatchFace(ConstraintLayout layoutShareWatchFace, WatchFaceItemActivity activity) {
        Bitmap bitmap = captureView(layoutShareWatchFace, layoutShareWatchFace.getWidth(), layoutShareWatchFace.getHeight());
        String png = savePng(bitmap);
        if (!CommonUtil.isBlank(png)) {
            PrefsUtils.putString(activity, "WATCH_FACE_SHARE_PRE", png);
        }
    }

    /**
     * Starts sending the downloaded package to the device. It returns at once unless dfuEnabled is
     * set, and expects updateDialog to exist.
     */
    public final void sendDfu() {
        if (!dfuEnabled) return;
        Log.d("acme_dfu", "sendDFU: *** ");
        updateDialog.show();
        updateDialog.setCancelable(false);
        updateDialog.setCancelOnTouchOutside(false);
        // Marks an update as in progress in preferences; the FINISH event clears this flag. Sync
        // and dial repository state are reset before the transfer is scheduled.
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        SyncController.getInstance().clearUpdateState();
        DialRepository.getInstance().reset();
        // The transfer itself starts 3000 ms later on the main-looper handler, and is skipped if
        // filePath is still null. The dialog's progress and message below are set immediately,
        // before the delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filePath != null) {
                    DialRepository.getInstance().startDfu(filePath);
                }
                Log.d("acme_dfu", "startDialDFU  ");
            }
        }, 3000);
        updateDialog.setProgress(0);
        updateDialog.setMessage(activity.getResources().getString(R.string.dial_update));

    }
    public void setDfuEnabled(boolean enabled) {
        this.dfuEnabled = enabled;
    }

    /**
     * UpdateDownloader calls this for each progress step. The value is boxed into a Message with
     * what 19 so that handler updates the dialog on the main looper, where 101 marks completion.
     */
    @Override
    public void onDownloadCallBack(int progress) {
        Message message = Message.obtain();
        message.what = 19;
        message.obj = progress;
        handler.sendMessage(message);
    }

    /**
     * Receives transfer status from EventBus on the main thread and shows it in the dialog; events
     * are ignored while dfuEnabled is false or before the dialog exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShowPageEvent event) {
        if (!dfuEnabled) return;
        if (updateDialog == null) return;
        switch (event.getType()) {
            // INITING and TIMEOUT let a touch outside close the dialog; SENDING blocks that and
            // shows the event value as progress.
            case INITING:
                updateDialog.setMessage(activity.getResources().getString(R.string.update_applying));
                updateDialog.setCancelOnTouchOutside(true);
                break;
            case SENDING:
                updateDialog.setProgress(event.getValue());
                updateDialog.setMessage(activity.getResources().getString(R.string.update_packet_sending));
                updateDialog.setCancelOnTouchOutside(false);
                break;
            case TIMEOUT:
                updateDialog.setMessage(activity.getResources().getString(R.string.update_idle));
                updateDialog.setCancelOnTouchOutside(true);
                break;
            // A FAIL with value 2 closes the dialog without a message; any other value shows the
            // failure text and leaves the dialog open. In both cases the device id is sent again.
            case FAIL:
                if (event.getValue() == 2) {
                    updateDialog.dismiss();
                } else {
                    updateDialog.setMessage(activity.getResources().getString(R.string.update_failed));
                    updateDialog.setCancelOnTouchOutside(true);
                }
                SyncController.getInstance().sendDeviceId();
                break;
            // Completion forces progress to 100, clears the DIAL_UPDATE flag that sendDfu set,
            // closes the dialog and resends the device id.
            case FINISH:
                updateDialog.setProgress(100);
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
                updateDialog.setCancelOnTouchOutside(true);
                updateDialog.dismiss();
                SyncController.getInstance().sendDeviceId();
                break;
        }
    }

    /**
     * Builds today's activity card for the current user inside linearLayout and shares a
     * screenshot of it. With no current user, the loading dialog is dismissed and nothing is
     * shown.
     */
    public void renderShareCard(LinearLayout linearLayout, MainActivity activity, Handler handler) {
        activity.showLoadingDialog();
        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            activity.dismissLoadDialog();
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);

        // Inflated with no parent, so the card is attached explicitly by addView further down.
        LinearLayout layoutMsg = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.layout_share_card, null);

        ImageView userIcon = layoutMsg.findViewById(R.id.userIcon);
        TextView nickName = layoutMsg.findViewById(R.id.nickName);
        TextView date = layoutMsg.findViewById(R.id.date);
        TextView step = layoutMsg.findViewById(R.id.step);
        TextView distance = layoutMsg.findViewById(R.id.distance);
        TextView calorie = layoutMsg.findViewById(R.id.calorie);
        TextView weightUnit = layoutMsg.findViewById(R.id.weightUnit);
        ImageView bgIv = layoutMsg.findViewById(R.id.bgIv);
        // The theme is applied before the skin colour is read, so the card background uses the
        // current skin's window background.
        ThemeManager.getInstance().applyTheme();
        bgIv.setBackgroundColor(SkinCompatResources.getColor(activity, R.color.window_background));
        View screenShot = layoutMsg.findViewById(R.id.layoutScreenShot);

        // Calendar months start at 0, hence the +1 before the name lookup (MONTH 2 gives 3); the "
        // dd yyyy" pattern adds the space, day and year after the name.
        String monthName = CommonUtil.getMonthName(activity, Calendar.getInstance().get(Calendar.MONTH) + 1);
        String dateFormatStr = DateUtil.formatMillis(System.currentTimeMillis(), " dd yyyy");
        date.setText(monthName + dateFormatStr);

        // Today's step record; when there is none, the step, distance and calorie views keep the
        // layout's own text.
        DailyStepRecord record = DataManager.getInstance().findDailySteps(currentUser.getUserId(), DateUtil.getTodayString());
        if (null != record) {
            step.setText(CommonUtil.formatWithCommas(record.getTotalSteps()));
            // Metres are divided by 1000 before the unit conversion. The 0.00001 offset stops a
            // float stored just below a two-decimal value, such as 1.2299999 for 1.23, from being
            // truncated to 1.22 by ROUND_DOWN.
            String distanceValue = String.valueOf(CommonUtil.formatNumber(2, UnitUtil.convertToImperialFloat(record.getTotalDistance() / 1000f + 0.00001f, 7), RoundMode.ROUND_DOWN, "#,##0.00"));
            distance.setText(distanceValue);
            // The int cast truncates calories rather than rounding them: 123.9 shows as 123.
            calorie.setText(CommonUtil.formatWithCommas((int) record.getTotalCalorie()));
        }
        weightUnit.setText(UnitUtil.getWeightUnitName());
        TextView tvDpWithName = nickName;
        // With no avatar URL, the nickname view shows the uppercased first letter of the last name
        // ("smith" gives "S") on a bordered background. With no last name either, it stays as
        // inflated.
        if (CommonUtil.isBlank(currentUser.getIconUrl())) {
            if (!CommonUtil.isBlank(currentUser.getLastName())) {
                tvDpWithName.setBackground(
                        DrawableUtils.createBorderDrawable(
                                DensityUtils.dp2px(activity, 2),
                                DensityUtils.dp2px(activity, 40),
                                1,
                                SkinCompatResources.getColor(activity, R.color.user_icon_stroke),
                                SkinCompatResources.getColor(activity, R.color.stroke)));
                tvDpWithName.setText(currentUser.getLastName().toUpperCase().substring(0, 1));
                tvDpWithName.setVisibility(View.VISIBLE);
            }
        } else {
            // With a URL, the letter view is hidden and the image is loaded circle-cropped into
            // userIcon; if loading fails, the listener falls back to the letter badge. Returning
            // false from both callbacks keeps Glide's normal target handling.
            userIcon.setBackground(
                    DrawableUtils.createBorderDrawable(
                            DensityUtils.dp2px(activity, 2),
                            DensityUtils.dp2px(activity, 40),
                            1,
                            SkinCompatResources.getColor(activity, R.color.user_icon_stroke),
                            SkinCompatResources.getColor(activity, R.color.import_button_color)));
            tvDpWithName.setVisibility(View.GONE);
            RequestOptions glideOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(activity)
                    .load(currentUser.getIconUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            tvDpWithName.setBackground(
                                    DrawableUtils.createBorderDrawable(
                                            DensityUtils.dp2px(activity, 2),
                                            DensityUtils.dp2px(activity, 40),
                                            1,
                                            SkinCompatResources.getColor(activity, R.color.user_icon_stroke),
                                            SkinCompatResources.getColor(activity, R.color.stroke)));
                            if (!CommonUtil.isBlank(currentUser.getLastName())) {
                                tvDpWithName.setText(currentUser.getLastName().toUpperCase().substring(0, 1));
                            }
                            tvDpWithName.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(glideOptions)
                    .into(userIcon);
        }

        // The card must be attached before capture. The 1500 ms delay on the caller's handler lets
        // layout run, which gives screenShot a nonzero size, and gives the avatar request time
        // before the screenshot is taken.
        linearLayout.addView(layoutMsg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 截图分享
                    Bitmap bitmap = captureView(screenShot, screenShot.getWidth(), screenShot.getHeight());
                    // The chooser is started from the controller's own activity, not from the
                    // activity argument.
                    shareBitmap(DialShareController.this.activity, bitmap);

                    // The card is removed after sharing; the loading dialog is dismissed whether
                    // capture and sharing succeed or throw.
                    linearLayout.removeAllViews();
                    activity.dismissLoadDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.dismissLoadDialog();
                }
            }
        }, 1500);
    }

    /**
     * Follows the same flow as renderShareCard for a watch face. The dial view drawMainView is
     * captured immediately, so it must already be laid out; the capture goes into the card image,
     * next to a greeting built from the last name.
     */
    public void renderWatchFaceCard(LinearLayout linearLayout, View drawMainView, WatchFaceItemActivity activity, Handler handler) {
        activity.showLoadingDialog();
        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            activity.dismissLoadDialog();
            return;
        }
        linearLayout.setVisibility(View.VISIBLE);

        LinearLayout layoutMsg = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.layout_share_watch_face_card, null);

        ImageView userIcon = layoutMsg.findViewById(R.id.userIcon);
        TextView nickName = layoutMsg.findViewById(R.id.nickName);
        TextView welcomeText = layoutMsg.findViewById(R.id.welcomeText);
        ImageView ivPic = layoutMsg.findViewById(R.id.ivPic);
        View screenShot = layoutMsg.findViewById(R.id.layoutScreenShot);

        if (!CommonUtil.isBlank(currentUser.getLastName())) {
            // The greeting reads "<last name>: " followed by the localized string; without a last
            // name the layout's text stays.
            welcomeText.setText(currentUser.getLastName() + ": " + activity.getString(R.string.check_out_this_watchface));
        }
        Bitmap bitmap = captureView(drawMainView, drawMainView.getWidth(), drawMainView.getHeight());
        ivPic.setImageBitmap(bitmap);

        TextView tvDpWithName = nickName;
        if (CommonUtil.isBlank(currentUser.getIconUrl())) {
            if (!CommonUtil.isBlank(currentUser.getLastName())) {
                tvDpWithName.setBackground(
                        DrawableUtils.createBorderDrawable(
                                0,
                                DensityUtils.dp2px(activity, 40),
                                1,
                                0,
                                SkinCompatResources.getColor(activity, R.color.stroke)));
                tvDpWithName.setText(currentUser.getLastName().toUpperCase().substring(0, 1));
                tvDpWithName.setVisibility(View.VISIBLE);
            }
        } else {
            userIcon.setBackground(
                    DrawableUtils.createBorderDrawable(
                            0,
                            DensityUtils.dp2px(activity, 40),
                            1,
                            0,
                            SkinCompatResources.getColor(activity, R.color.import_button_color)));
            tvDpWithName.setVisibility(View.GONE);
            RequestOptions glideOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(activity)
                    .load(currentUser.getIconUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            tvDpWithName.setBackground(
                                    DrawableUtils.createBorderDrawable(
                                            0,
                                            DensityUtils.dp2px(activity, 40),
                                            1,
                                            0,
                                            SkinCompatResources.getColor(activity, R.color.stroke)));
                            if (!CommonUtil.isBlank(currentUser.getLastName())) {
                                tvDpWithName.setText(currentUser.getLastName().toUpperCase().substring(0, 1));
                            }
                            tvDpWithName.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(glideOptions)
                    .into(userIcon);
        }

        linearLayout.addView(layoutMsg);
        // Captured and shared after 1500 ms, as in renderShareCard; the views are removed and the
        // loading dialog is dismissed on both success and failure.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 截图分享
                    Bitmap bitmap = captureView(screenShot, screenShot.getWidth(), screenShot.getHeight());
                    shareBitmap(DialShareController.this.activity, bitmap);

                    linearLayout.removeAllViews();
                    activity.dismissLoadDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.dismissLoadDialog();
                }
            }
        }, 1500);
    }

    /**
     * Wraps a ready bitmap in the system share card and shares a capture of the whole card. Unlike
     * the other render methods it does not show the loading dialog itself, and a missing user
     * simply returns without touching it.
     */
    public void renderBitmapCard(LinearLayout linearLayout, Bitmap shareBmp, BaseActivity activity, Handler handler) {
        UserInfo currentUser = DataManager.getInstance().getCurrentUser();
        if (currentUser == null) return;
        linearLayout.setVisibility(View.VISIBLE);

        LinearLayout layoutMsg = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.layout_share_system_card, null);

        ImageView userIcon = layoutMsg.findViewById(R.id.userIcon);
        TextView tips = layoutMsg.findViewById(R.id.nickName);
        ImageView ivPic = layoutMsg.findViewById(R.id.ivSharePic);
        ivPic.setImageBitmap(shareBmp);
        TextView tvDpWithName = tips;
        if (CommonUtil.isBlank(currentUser.getIconUrl())) {
            if (!CommonUtil.isBlank(currentUser.getLastName())) {
                tvDpWithName.setBackground(
                        DrawableUtils.createBorderDrawable(
                                0,
                                DensityUtils.dp2px(activity, 40),
                                1,
                                0,
                                SkinCompatResources.getColor(activity, R.color.stroke)));
                tvDpWithName.setText(currentUser.getLastName().toUpperCase().substring(0, 1));
                tvDpWithName.setVisibility(View.VISIBLE);
            }
        } else {
            userIcon.setBackground(
                    DrawableUtils.createBorderDrawable(
                            0,
                            DensityUtils.dp2px(activity, 40),
                            1,
                            0,
                            SkinCompatResources.getColor(activity, R.color.import_button_color)));
            tvDpWithName.setVisibility(View.GONE);
            RequestOptions glideOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(activity)
                    .load(currentUser.getIconUrl())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            tvDpWithName.setBackground(
                                    DrawableUtils.createBorderDrawable(
                                            0,
                                            DensityUtils.dp2px(activity, 40),
                                            1,
                                            0,
                                            SkinCompatResources.getColor(activity, R.color.stroke)));
                            if (!CommonUtil.isBlank(currentUser.getLastName())) {
                                tvDpWithName.setText(currentUser.getLastName().toUpperCase().substring(0, 1));
                            }
                            tvDpWithName.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(glideOptions)
                    .into(userIcon);
        }

        // After 1500 ms the whole inflated card, not a sub-view, is captured and shared. The card
        // is then removed, the loading dialog is dismissed and message 101 goes to the caller's
        // handler parameter, which shadows the handler field; on an exception 101 is not sent.
        linearLayout.addView(layoutMsg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 截图分享
                    Bitmap bitmap = captureView(layoutMsg, layoutMsg.getWidth(), layoutMsg.getHeight());
                    shareBitmap(DialShareController.this.activity, bitmap);
                    linearLayout.removeAllViews();
                    activity.dismissLoadDialog();
                    handler.sendEmptyMessage(101);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.dismissLoadDialog();
                }
            }
        }, 1500);
    }

    /**
     * Saves the bitmap as JPEG and then recycles it, so callers must not draw or reuse it
     * afterwards; it then opens an ACTION_SEND chooser for an image.
     */
    public final void shareBitmap(Activity activity, Bitmap bitmap) {
        String imgPath = saveJpeg(bitmap);

        try {
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, "com.dorlebex.cubitt.fileprovider", new File(imgPath)) : Uri.fromFile(new File(imgPath));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, "Share"));

    }

    /**
     * Built once by showConfirmDialog and then reused, so later calls show the first dialog with
     * its original title, message and callback.
     */
    public CustomDialog shareDialog;

    /**
     * Main-looper handler for the update flow: what 17 asks whether to update, and 19 carries
     * download progress.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // a new dial version is available: ask before downloading
                case 17:
                    // The prompt appears only when SyncController reports type two, no update
                    // dialog is showing and dfuEnabled is set; exceptions thrown here are
                    // swallowed.
                    if (!SyncController.getInstance().isTypeTwo()) {
                        return;
                    }
                    try {
                        if ((null == updateDialog || !updateDialog.isShowing())
                                && dfuEnabled) {
                            showConfirmDialog(activity, activity.getResources().getString(R.string.update_not_hot_title), activity.getResources().getString(R.string.update_not_hot_content),
                                    new ConfirmCallback() {
                                        @Override
                                        public void onConfirm() {
                                            checkAndShowUpdate();
                                        }
                                    });
                        }
                    } catch (Exception e) {

                    }
                    break;
                // download progress; 101 means the download has finished
                case 19:
                    // msg.obj holds the boxed Integer from onDownloadCallBack. A hidden dialog is
                    // shown, non-cancelable, on the next progress message; checkAndShowUpdate must
                    // already have created it.
                    int progress = (int) msg.obj;
                    if (!updateDialog.isShowing()) {
                        updateDialog.show();
                        updateDialog.setCancelable(false);
                    }
                    if (progress != 101) {
                        updateDialog.setProgress(progress);
                        updateDialog.setMessage(activity.getResources().getString(R.string.download_firmware));
                    } else {// 下载完
                        filePath = UpdateDownloader.getInstance().getFilePath();
                        // The downloaded file's MD5 must match updateInfo. A blank path or a
                        // mismatch leaves the dialog up with the failure text, and no transfer
                        // starts.
                        boolean verify = DialRepository.getInstance().checkMd5(filePath, updateInfo.getMd5());
                        Log.d("acmeM1ota", "onEventMessage: " + verify);
                        if (CommonUtil.isBlank(filePath) || !verify) {
                            updateDialog.setMessage(activity.getResources().getString(R.string.download_failed));
                            return;
                        }
                        // download complete, send dfu
                        if (updateDialog.isShowing()) {
                            // dfuPending is cleared before sendDfu, so a repeated 101 cannot start
                            // a second transfer; with nothing pending, only the device id is
                            // resent.
                            if (dfuPending) {
                                dfuPending = false;
                                sendDfu();
                            } else {
                                SyncController.getInstance().sendDeviceId();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Set by setUpdateInfo, and consumed when a finished download starts the transfer.
     */
    public boolean dfuPending = false;
    /**
     * The latest update offered; it supplies the URL for downloadUpdate and the MD5 for the
     * completion check.
     */
    public FirmwareInfo updateInfo;

    /**
     * Action behind the confirm button. It skips destroyed activities and creates updateDialog if
     * needed. Then it either shows the dialog and starts the download or, with no update info,
     * shows a single-action dialog.
     */
    public final void checkAndShowUpdate() {
        if (activity.isDestroyed()) {
            return;
        }
        if (null == updateDialog) {
            updateDialog = new LoadingDialog(activity);
        }

        if (updateInfo != null) {
            updateDialog.show();
            downloadUpdate(updateInfo);
        } else {
            DialogManager.getInstance().showSingleActionDialog(activity, "this is least version!");
        }
    }

    /**
     * Entry point of the update flow. Null is ignored; otherwise the info is stored and dfuPending
     * is set before message 17 is queued, so the handler and the later download completion see
     * both.
     */
    public void setUpdateInfo(FirmwareInfo updateInfo) {
        if (updateInfo == null) return;

        this.updateInfo = updateInfo;
        this.dfuPending = true;
        this.handler.sendEmptyMessage(17);
    }

    /**
     * The title goes into tvTitle and the message into the tvOk view itself. OK runs the callback
     * and then dismisses; the close icon only dismisses. The dialog is shown only if it is not
     * already showing.
     */
    public void showConfirmDialog(Context context, String title, String message, ConfirmCallback callback) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        if (null == shareDialog) {
            builder.setTheme(R.style.dialog)
                    .setHeightDimenRes(R.dimen.dialog_height_download_app)
                    .setWidthDimenRes(R.dimen.dialog_width_set_alarm)
                    .setCancelable(false)
                    .setContentLayout(R.layout.layout_custom_dialog1)
                    .setTextBackground(R.id.tvOk, DrawableUtils.createBorderDrawable(
                            DensityUtils.dp2px(context, 1),
                            DensityUtils.dp2px(context, 22),
                            0,
                            SkinCompatResources.getColor(context, R.color.import_button_color),
                            SkinCompatResources.getColor(context, R.color.stroke)))
                    .setText(R.id.tvTitle, title)
                    .setText(R.id.tvOk, message)
                    .setClickListener(R.id.tvOk, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != callback) callback.onConfirm();
                            if (null != shareDialog) shareDialog.dismiss();
                        }
                    })
                    .setClickListener(R.id.ivClose, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDialog.dismiss();
                        }
                    });
            shareDialog = builder.build();
        }
        if ((null != shareDialog) && !shareDialog.isShowing()) shareDialog.show();
    }
}
