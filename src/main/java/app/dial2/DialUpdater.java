/*
 * Drives a dial firmware update through DialRepository, DialDownloader, DecryptCallback,
 * SendDfuTask and StartDialDfuTask. prepareFirmware asks the repository for a file path. When none
 * is found it starts a 30 s download timeout and waits for the handler message that reruns it.
 * With a path it arms a 30 s start timeout, reports INITING and passes the file to the downloader.
 * After a successful decrypt, the task chain calls release, startDfu and startDialDfu. Progress
 * and outcome go out as DfuStateEvent posts on EventBus, and the aborted flag, shared with the
 * timeout and the tasks, stops a late download from restarting the flow.
 */
package app.dial2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.WristbandConfig;
import com.garmetor.wristband2.dfu.DfuCallback;
import com.garmetor.wristband2.dfu.DfuManager;

import app.dial.DialRepository;
import app.dial2.bean.DfuStateEvent;
import app.dialog.CommonUtil;
import app.download.DialDownloader;
import app.util.PrefsUtils;
import app.dial3.DownloadStateEvent;
import app.watch.event.DialUpdateEvent;
import app.dial3.dfu.DfuState;
import app.base.AppComponent;
import dfu.locate.DfuFileTypes;

import java.io.File;

public class DialUpdater {
    public String deviceAddress;
    public String dialName;
    public String firmwarePath;
    /**
     * Set only by downloadTimeout; cleared by prepareFirmware and SendDfuTask.
     */
    public boolean aborted;
    public DfuManager dfuManager;
    public byte binFlag;

    /**
     * Timeouts and DFU tasks all run on the main looper. Only MSG_DOWNLOADED with arg1 1 reruns
     * prepareFirmware, using the last saved address, name and flag, not forced, and only while the
     * download timeout has not fired.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DialRepository.MSG_DOWNLOADED && msg.arg1 == 1 && !aborted) {
                prepareFirmware(deviceAddress, dialName, binFlag, false);
            }
        }
    };

    public DfuCallback dfuCallback = new DfuCallback() {
        @SuppressLint("StringFormatMatches")
        @Override
        public void onProgressChanged(int i) {
            Log.d("dorlebex_dfu", "onProgressChanged: " + i);
            // A negative progress value is reported as FAIL, carrying the negative number as its
            // progress.
            if (i < 0) {
                postStateEvent(DfuState.FAIL, i);
            } else {
                // The first non-negative progress cancels the start timeout, so it cannot report
                // FAIL mid-transfer.
                handler.removeCallbacks(dfuStartTimeout);
                postStateEvent(DfuState.SENDING, i);
            }
        }

        @Override
        public void onStateChanged(int i, boolean b) {
            Log.d("dorlebex_dfu", "onStateChanged: " + i + " " + b);
        }

        @Override
        public void onSuccess() {
            Log.d("dorlebex_dfu", "onSuccess:");
            postStateEvent(DfuState.FINISH, 100);
            DialUpdateEvent event = new DialUpdateEvent();
            event.setMsgType(1);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            // DIAL_UPDATE, set true by SendDfuTask, is cleared here.
            PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
        }

        @Override
        public void onError(int i, int errorCode) {
            Log.d("dorlebex_dfu", "onError: " + i + " " + errorCode);
            handler.removeCallbacks(dfuStartTimeout);
            // Error pair 2/2 reports FAIL with progress 2 and leaves DIAL_UPDATE set. Every other
            // error reports progress 0 and clears it.
            if (i == 2 && errorCode == 2) {
                postStateEvent(DfuState.FAIL, 2);
            } else {
                postStateEvent(DfuState.FAIL, 0);
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
            }
        }
    };

    public void startDfu() {
        // Builds a fresh manager on each call; startDialDfu uses it, so this must run first.
        dfuManager = new DfuManager(AppComponent.getInstance().getContext());
        dfuManager.setDfuCallback(dfuCallback);
        dfuManager.init();
    }

    public final void postStateEvent(DfuState dfuState, int pro) {
        DfuStateEvent event = new DfuStateEvent();
        event.setProgress(pro);
        event.setState(dfuState);
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }


    public void release() {
        if (dfuManager != null) {
            dfuManager.release();
        }
    }

    public void prepareFirmware(String deviceAddress, String dialNo, byte binFlag, boolean isForce) {
        aborted = false;
        this.deviceAddress = deviceAddress;
        this.binFlag = binFlag;
        this.dialName = dialNo;

        // The handler is passed along so a finished download can post MSG_DOWNLOADED back here.
        firmwarePath = DialRepository.getInstance().fetchFirmware(deviceAddress, dialNo, handler, isForce);
        // The literal "fail" is a failure result, distinct from the blank result that means a
        // download is needed.
        if (firmwarePath != null && firmwarePath.equals("fail")) {
            postStateEvent(DfuState.FAIL, 0);
            handler.removeCallbacks(downloadTimeout);
            return;
        }
        if (CommonUtil.isBlank(firmwarePath)) {
            //没找到缓存文件
            //更新固件 下载中
            org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadStateEvent(DfuState.DOWNLOAD, 0));
            //更新UI
            postStateEvent(DfuState.DOWNLOAD, 0);
            // Every blank result re-arms the 30 s download timeout.
            handler.postDelayed(downloadTimeout, 30000);
        } else {
            // Skips the upgrade if the download timeout has already fired.
            if (aborted) {
                return;
            }
            //找到了缓存文件
            handler.removeCallbacks(downloadTimeout);

            //表盘升级启动 配置dfu参数时 的超时监控
            handler.postDelayed(dfuStartTimeout, 30 * 1000);

            postStateEvent(DfuState.INITING, 0);

            DialDownloader.getInstance().download(HitFitApplication.getInstance(), firmwarePath, new DecryptCallback(this, binFlag));
        }

    }

    public void startDialDfu(String filePath, byte type) {
        Uri fileUri = getFileUri(HitFitApplication.getInstance(), new File(filePath));
        WristbandConfig mWristbandConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext())
                .getWristbandConfig();
        // The upgrade runs only when the wristband config exists and reports isExtGameSkin.
        // Otherwise the call only logs.
        if (mWristbandConfig != null && mWristbandConfig.getWristbandVersion().isExtGameSkin()) {
            dfuManager.upgrade(DfuFileTypes.FileType.GAME, fileUri, type);
        }
        Log.d("dorlebex_dfu", "startDialDFU: " + filePath + " binFlag: " + type);
    }

    public static Uri getFileUri(Context context, File file) {
        Uri mFileUri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return mFileUri;
    }

    public Runnable downloadTimeout = new Runnable() {
        @Override
        public void run() {
            // Setting aborted makes a later MSG_DOWNLOADED message be ignored.
            aborted = true;
            postStateEvent(DfuState.DOWNLOAD_FAIL, 0);
            PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
        }
    };

    // 表盘升级启动 配置dfu参数时 的超时监控
    public Runnable dfuStartTimeout = new Runnable() {
        @Override
        public void run() {
            Log.v("YHF_TEST", "runStartDfuTimeOut !!");
            // Runs only if no progress or error arrives within 30 s of INITING, and reports FAIL
            // with progress 100.
            postStateEvent(DfuState.FAIL, 100);
        }
    };

}
