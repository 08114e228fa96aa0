/*
 * Looks up a dial UI package for the connected wristband, checks it against the band's app
 * version, then downloads it and sends it to the band. initData asks the band for its dial UI
 * info, queries the server and keeps the first result in firmwareInfo before running checkVersion.
 * Confirming posts message 17 to handler, which starts the download; download progress comes back
 * as message 19, and at 101 the file's MD5 is checked and sendDfu starts the transfer. Transfer
 * progress then arrives as ShowPageEvent in onEventMessage. All of these steps share
 * progressDialog, firmwareInfo and filePath, and they stop once active is false.
 */
package com.dorlebex.cubitt.main.side.devicesetting.firmwareversion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.WristbandManager;

import app.base.AppComponent;
import app.analytics.AnalyticsEvents;
import app.event.ShowPageEvent;
import app.dial.DialRepository;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.habit.ui.ProfileHelper;
import app.habit.ui.download.DownloadCallback;
import device.ui.dialog.LoadingDialog;
import app.habit.ui.update.UpdateDownloader;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest.ResultListener;
import app.net.service.ServiceRequest;
import app.net.service.model.Firmware3Info;
import app.net.service.model.Firmware3Response;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

public class FirmwareVersionActivity extends BaseActivity implements View.OnClickListener ,DownloadCallback {
    public TextView titleText;

    public ConstraintLayout contentLayout;
    public TextView upgradeButton;

    public ImageView backButton;

    public ProfileHelper downloader;
    public View placeholderView;

    /**
     * First entry of the server's file list, or null until initData gets a non-empty list;
     * checkVersion treats null as a version mismatch.
     */
    public Firmware3Info firmwareInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_firmware_version);
        active = true;

        downloader = new ProfileHelper();

        titleText= findViewByIds(R.id.txt_title);
        upgradeButton = findViewByIds(R.id.btn_update);

        contentLayout = findViewByIds(R.id.clay_item_17);

        backButton = findViewByIds(R.id.img_back);

        placeholderView=findViewByIds(R.id.line_height_17);

        backButton.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);

        initView();

        initData();
    }

    @Override
    public void onDestroy() {
        active = false;
        super.onDestroy();
    }

    //dfu upgrade
    public LoadingDialog progressDialog;
    public String filePath;
    /**
     * Creates the dialog on first use, so that later progress messages and transfer events have a
     * dialog to update; without firmwareInfo it neither downloads nor shows the dialog.
     */
    public final void startUpdate(){
        if(progressDialog==null)
            progressDialog=new LoadingDialog(this);

        if(firmwareInfo!=null){
            downloadFirmware(firmwareInfo);
            progressDialog.show();
        }
    }

    /**
     * Names the local file after the last path segment of the URL and registers this activity as
     * the callback, so progress reaches onDownloadCallBack.
     */
    public final void downloadFirmware(Firmware3Info file){
        if(file!=null){
            UpdateDownloader.getInstance().setName(getFileName(file.getUrl()));
            UpdateDownloader.getInstance().init(this,null);
            UpdateDownloader.getInstance().setCallBack(this);
            UpdateDownloader.getInstance().download(file.getUrl());
        }
    }

    /**
     * Proceeds only when firmVer equals the band's app version with leading zeros dropped by
     * parseInt: app "012" becomes "12" and matches firmVer "12", while firmVer "012" would not
     * match; a non-numeric app version throws NumberFormatException here.
     */
    public final void checkVersion(){
        if(firmwareInfo==null){
            Toast.makeText(this,getString(R.string.versionIncorrect),Toast.LENGTH_SHORT).show();
            placeholderView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);

            return;
        }

        String firmVersion=firmwareInfo.getFirmVer();
        String appVersion= WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig().getWristbandVersion().getApp();
        if(firmVersion!=null&&firmVersion.equals(String.valueOf(Integer.parseInt(appVersion)))){
            DialogManager.getInstance().showConfirmDialog(this, getString(R.string.versionCorrect), getString(R.string.str_next), getString(R.string.cancel));
            // The callback is set on the shared DialogManager after the dialog is shown, so
            // onConfirm and onCancel answer this confirm dialog.
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    DialogManager.getInstance().dismissAll();
                    // Code 17 is handled on the main looper, where it calls startUpdate only while
                    // the screen is still active.
                    Message message = Message.obtain();
                    message.what = 17;
                    message.obj = firmwareInfo;
                    message.arg1 = Integer.parseInt(firmVersion);
                    message.arg2 = Integer.parseInt(appVersion);

                    handler.sendMessage(message);
                }

                @Override
                public void onCancel() {
                    DialogManager.getInstance().dismissAll();
                }
            });
            // A match reveals the content card and hides the placeholder; both failure paths do
            // the reverse.
            placeholderView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }else{
            Toast.makeText(this,getString(R.string.versionIncorrect),Toast.LENGTH_SHORT).show();

            placeholderView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    public final void initData(){
        try {
            DeviceWebInfo info = downloader.getDeviceInfo();
            if (info!=null){
                WristbandManager manager = WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext());
                // The watch answers on another thread and the rest runs on the main thread once it
                // has, so the screen is not held up. A failed read makes no server request.
                manager.requestDialUiInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(deviceUiInfo -> {
                    // The device code sent to the server is the padted UI number and the UI serial
                    // joined by a hyphen.
                    String dialDeviceCode = DateUtil.padTwoLong(deviceUiInfo.getUiNum())+"-"+deviceUiInfo.getUiSerial();
                    showLoadingDialog();
                    // info.getId() must parse as an int; the loading dialog shown above is
                    // dismissed in both onError and onSuccess.
                    new ServiceRequest().loadFirmwareV3(Integer.parseInt(info.getId()), dialDeviceCode, new ResultListener() {
                        @Override
                        public <T> void onError(T bean) {
                            dismissLoadDialog();

                            // A server error is only logged, so firmwareInfo keeps its earlier
                            // value and the screen stays as it was.
                            if (bean!=null){
                                Log.v("DEV_TEST","bean ="+bean.toString());
                            }
                        }

                        @Override
                        public <T> void onSuccess(T bean) {
                            dismissLoadDialog();
                            Firmware3Response firmwareServerFileResult= (Firmware3Response) bean;
                            if(firmwareServerFileResult!=null){
                                List<Firmware3Info> fileList=firmwareServerFileResult.getData2();
                                // An empty or missing list leaves firmwareInfo unchanged and skips
                                // checkVersion entirely.
                                if(fileList!=null&&fileList.size()>0){
                                    firmwareInfo=fileList.get(0);
                                    checkVersion();
                                }
                            }
                        }
                    });
                }, Throwable::printStackTrace);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void initView() {
        titleText.setText(getString(R.string.dialUiUpdate));
        contentLayout.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this,1), DensityUtils.dp2px(this,10),0, SkinCompatResources.getColor(this, R.color.private_font_color),SkinCompatResources.getColor(this,R.color.firmware_color)));
        upgradeButton.setBackground(DrawableUtils.createRoundDrawable(0,DensityUtils.dp2px(this,22),0,0,SkinCompatResources.getColor(this,R.color.yellow_2)));
    }

    @Override
    public void onClick(View v) {
        // Tapping update re-runs checkVersion, so the confirm dialog or the mismatch toast appears
        // again each time.
        if(v.getId()==R.id.img_back){
            finish();
        }else if(v.getId()==R.id.btn_update){
            checkVersion();
        }
    }


    @Override
    public void onDownloadCallBack(int progress) {
        // Routes download progress through handler under code 19, so the dialog is changed only on
        // the main looper.
        sendMessage(19,progress,handler);
    }

    // 17: start the download, 19: download progress (101 = finished)
    public Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after onDestroy are dropped, so a destroyed screen's dialog is
            // never touched.
            if (!active) return;
            switch (msg.what){
                case 17:
                    startUpdate();
                    break;
                case 19:
                    int progress=(int)msg.obj;
                    // The first progress message shows the dialog and makes it non-cancelable, so
                    // the download cannot be dismissed by back.
                    if(!progressDialog.isShowing()){
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }

                    if(progress!=101){
                        progressDialog.setProgress(progress);
                        progressDialog.setMessage(getString(R.string.dialUiFileDownLoading));
                    }else{
                        filePath = UpdateDownloader.getInstance().getFilePath();
                        // Compares the downloaded file's MD5 with the value the server sent in
                        // firmwareInfo.
                        boolean verifyInstallPackage = DialRepository.getInstance().checkMd5(filePath, firmwareInfo.getMd5());
                        Log.d("fitcoM1ota","onEventMessage: "+verifyInstallPackage);
                        // A blank path or an MD5 mismatch leaves the dialog showing the MD5 error
                        // and starts no transfer.
                        if (CommonUtil.isBlank(filePath) || !verifyInstallPackage){
                            progressDialog.setMessage(getString(R.string.md5Incorrect));
                        }else {
                            // The transfer starts only if the dialog is still on screen.
                            if (progressDialog.isShowing()){
                                sendDfu();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Returns the text after the last slash: "a/b/fw.bin" gives "fw.bin"; split drops trailing
     * empty parts, so "a/b/" gives "b", and an empty URL gives "".
     */
    public final String getFileName(String url){
        String[] urls=url.split("/");
        String name=urls[urls.length-1];
        return name;
    }


    // firmware update
    public final void sendDfu() {
        // Marks a dial update in prefs, stops syncing and clears the repository and update state
        // before the transfer starts, then waits 3000 ms before handing filePath to startDfu.
        if (!active) return;
        Log.d("fitco_dfu", "sendDFU: *** ");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCancelOnTouchOutside(false);
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", true);
        SyncController.getInstance().stopSync();

        DialRepository.getInstance().reset();
        SyncController.getInstance().clearUpdateState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task reads filePath when it runs and skips startDfu if it is null.
                if(FirmwareVersionActivity.this.filePath != null) {
                    DialRepository.getInstance().startDfu(FirmwareVersionActivity.this.filePath);
                }
                Log.d("fitco_dfu", "startDialDFU  ");
            }
        }, 3000);
        // The dialog restarts at 0 with a "starting" message until the first transfer events
        // arrive.
        progressDialog.setProgress(0);
        progressDialog.setMessage(getString(R.string.sendingStarts));

    }

    /**
     * Transfer state arrives here on the main thread: SENDING carries the percent in getValue, and
     * FINISH and FAIL both end with sendDeviceId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShowPageEvent event) {
        if (!active) return;
        switch (event.getState()) {
            case FINISH:
                progressDialog.setProgress(100);
                progressDialog.setCancelOnTouchOutside(true);
                progressDialog.dismiss();
                SyncController.getInstance().sendDeviceId();

                try {
                    Bundle param = new Bundle();
                    // Wrapped in try so that a failure building the analytics event, such as a
                    // null firmwareInfo, does not break the finish handling above.
                    param.putString("firmware_id", String.valueOf(firmwareInfo.getId()));
                    sendFirebase(AnalyticsEvents.HOME_FIRMWARE_UPDATE, param);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            case SENDING:
                progressDialog.setProgress(event.getValue());
                progressDialog.setMessage(getString(R.string.sendingDfu));
                progressDialog.setCancelOnTouchOutside(false);
                return;
            case INITING:
                progressDialog.setMessage(getString(R.string.sending));
                progressDialog.setCancelOnTouchOutside(true);
                return;
            case TIMEOUT:
                progressDialog.setMessage(getString(R.string.sendingTimeout));
                progressDialog.setCancelOnTouchOutside(true);
                return;
            case FAIL:
                // A FAIL value of 2 just closes the dialog; any other value keeps it open with a
                // failure message and lets it be dismissed.
                if (event.getValue() == 2) {
                    progressDialog.dismiss();
                } else {
                    progressDialog.setMessage(getString(R.string.sendingFailed));
                    progressDialog.setCancelOnTouchOutside(true);
                }
                SyncController.getInstance().sendDeviceId();
                return;
            default:
        }
    }

    /**
     * Set true here and in onCreate and false in onDestroy; handler, sendDfu and onEventMessage
     * all check it before touching the dialog.
     */
    public boolean active = true;
}
