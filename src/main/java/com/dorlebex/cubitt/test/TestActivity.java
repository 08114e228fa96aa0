/*
 * Drives a manual test that pushes watch-face dials to a device and checks their files. On start
 * it restores a saved queue of Dial items. If there is none, it walks every classify and its style
 * briefs, requesting dial info one id at a time and collecting the results into pushItems.
 * startPush then uses up that queue one item per device callback, skipping items until pushedCount
 * reaches pushLimit, and onDestroy saves what is left. verifyMd5 separately walks a copy of the
 * queue, checking cached files by MD5 and downloading missing ones, and resumes through the shared
 * main-looper handler.
 */
package com.dorlebex.cubitt.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.modules.base.util.DownloadUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import app.dial3.DownloadStateEvent;
import app.dial.DialManager;
import app.dial.DialRepository;
import app.dial3.dfu.DfuState;
import app.home.device.DeviceController;
import app.dialog.CommonUtil;
import app.net.request.BaseRequest.ResultListener;
import app.net.service.model.Classify;
import app.net.service.model.Dial;
import app.net.service.model.DialData;
import app.net.service.model.DialItemData;
import app.net.service.model.DialMessage;
import app.net.service.model.DialResponse;
import app.net.service.model.ShopListResponse;
import app.net.request.push.PushRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity implements View.OnClickListener {

    public static final boolean test = false;
    public TextView logView;
    public List<Classify> classifies;
    public List<DialMessage> styleBriefs;
    public int currentStyleIndex = 0;
    public int dialInfoErrorCount = 0;

    public List<Dial> verifyQueue = new ArrayList<>();

    public int verifyErrorCount;
    public Dial currentItem;

    /**
     * Bound to the main looper, so download messages and the runnables posted from onEventMessage
     * all run on the UI thread; posted runnables bypass handleMessage.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // message posted by the file download; continue verifying unless it reports failure
            if (msg.what == DialRepository.MSG_DOWNLOADED && msg.arg1 != -1) {
                verifyNextFile();
            }
        }
    };
    public List<Dial> pushItems = new ArrayList<>();
    // items before this position in the list are skipped when pushing
    public int pushLimit = 91;
    /**
     * Counts every item removed from pushItems, whether skipped or pushed, and is compared against
     * pushLimit.
     */
    public int pushedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_test);
        logView = findViewByIds(R.id.device_item_log);
        initView();
    }

    public void startPush(View view) {
        Log.d("push_test", "startPush: ");
        pushNextItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves only what remains in pushItems, and how many were taken, so a restart resumes
        // from the items not yet consumed without skipping them again.
        PrefsUtils.putString(this, "test_data", new Gson().toJson(pushItems));
        PrefsUtils.putInt(this, "test_data_count", pushedCount);
    }


    /**
     * Runs the download on a new thread, fetching the shared base URL plus the item's bin path;
     * the handler is passed to DownloadUtils, and exceptions are printed, not rethrown.
     */
    public final void downloadFile(Dial styleItemMessage , Handler handler, File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadUtils.download(DialManager.getInstance().getBaseUrl2() + styleItemMessage.getBinUrl(), file.getAbsolutePath(), handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Takes the text after the last slash, e.g. "dials/a/face.bin" gives "face.bin"; a URL with no
     * slash is returned whole.
     */
    public String getBinName(String binUrl) {
        String[] split = binUrl.split("/");
        return split[split.length - 1];
    }

    /**
     * Returns the cached path only when a file named after the bin already sits in the dailM1
     * cache folder and its MD5 matches. A mismatching file is deleted and re-downloaded, returning
     * "". A missing file is downloaded, returning null. verifyNextFile treats only a non-blank
     * result as verified.
     */
    public String getFilePath(Dial styleItemMessage) {
        String binName = getBinName(styleItemMessage.getBinUrl());
        File externalCacheDir = HitFitApplication.getInstance().getCacheDir();
        File parentFile = new File(externalCacheDir, "dailM1");

        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        File upgradeFile = new File(parentFile, binName);
        Log.d("dial_debug", "getFilePath: " + DialManager.getInstance().getBaseUrl2() + styleItemMessage.getBinUrl());
        if (upgradeFile.exists()) {
            if (DialRepository.getInstance().checkMd5(upgradeFile.getAbsolutePath(), styleItemMessage.getBinMd5())) {
                return upgradeFile.getAbsolutePath();
            } else {

                upgradeFile.delete();
                downloadFile(styleItemMessage, handler, upgradeFile);
                return "";
            }
        } else {
            Log.d("example_dial", "run: " + upgradeFile.exists());

            downloadFile(styleItemMessage, handler, upgradeFile);
        }
        return null;
    }


    /**
     * Only the saved list is emptied. The saved count stays, but initView reads it only when the
     * list is non-empty, so the next start rebuilds the list from the network with pushedCount at
     * zero.
     */
    public void clearData(View view) {
        PrefsUtils.putString(this, "test_data", "");
    }

    /**
     * Every outcome (error, null response, null data or success) calls nextStyleBrief once, so the
     * requests run strictly one after another.
     */
    public void requestDialInfo(int id) {
        new PushRequest().getDialInfo(id, SyncController.getInstance().getDeviceNumber(), new ResultListener() {
            @Override
            public <T> void onError(T errorData) {
                TestActivity.this.logView.append(" getDialInfo  error  id:" + id);
                dialInfoErrorCount++;
                nextStyleBrief();

            }

            @Override
            public <T> void onSuccess(T responseBean) {
                DialResponse shopMessageBean = (DialResponse) responseBean;
                if (shopMessageBean != null) {
                    DialData styleItemMessage = shopMessageBean.getData2();
                    if (styleItemMessage != null) {
                        List<DialItemData> items1 = styleItemMessage.getItems();
                        // Each item becomes a Dial named "test" and is appended, so pushItems
                        // grows in classify and style order across all requests.
                        for (DialItemData item1 : items1) {
                            Dial styleItemMessage2 = new Dial();
                            styleItemMessage2.setPicUrl(item1.getPic());
                            styleItemMessage2.setBinMd5(item1.getBinMd5());
                            styleItemMessage2.setBinUrl(item1.getBin());
                            styleItemMessage2.setCount(item1.getCount());
                            styleItemMessage2.setId(item1.getId());
                            styleItemMessage2.setName("test");
                            pushItems.add(styleItemMessage2);
                        }
                        nextStyleBrief();
                    } else {
                        // Either null branch skips this id and continues the traversal.
                        Log.d("push_test", " styleItemMessage = null  shopId=" + id);
                        nextStyleBrief();
                    }
                } else {
                    Log.d("push_test", " shopMessageBean = null  shopId=" + id);
                    nextStyleBrief();
                }
            }
        });
    }

    /**
     * Pops the next style id and requests it; once this classify's list is used up it moves to the
     * next classify. currentStyleIndex counts ids requested over the whole run, while
     * classifies.size() in the log is the number of classifies still waiting.
     */
    public void nextStyleBrief() {
        if (styleBriefs != null && styleBriefs.size() > 0) {
            DialMessage shopMessageBean = styleBriefs.remove(0);
            currentStyleIndex++;
            Log.d("push_test", "getInfoList: count:" + classifies.size() + " current:" + currentStyleIndex);
            requestDialInfo(shopMessageBean.getId());
        } else {
            nextClassify();
        }
    }

    /**
     * The cached shop list supplies the classifies. A non-empty saved queue takes precedence over
     * fetching, so the screen only shows Ready and waits for startPush.
     */
    public final void initView() {
        ShopListResponse shopListBean = (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        shopListBean.getData().getBaseUrl();
        classifies = shopListBean.getData().getClassifies();

        Log.d("push_test", "start get Data:--------------- ");
        String listStr = PrefsUtils.getString(this, "test_data", "");
        if (!TextUtils.isEmpty(listStr)) {
            Type type = new TypeToken<List<Dial>>() {
            }.getType();
            pushItems = new Gson().fromJson(listStr, type);
            pushedCount = PrefsUtils.getInt(this, "test_data_count", 0);
        }

        if (pushItems != null && pushItems.size() > 0) {
            logView.append(" Ready ");
        } else {
            nextClassify();
        }
    }

    /**
     * Each call removes the head and increments pushedCount; below pushLimit it recurses without
     * pushing. With pushLimit 91 and pushedCount 0, the first call discards 90 items and pushes
     * the 91st. Every later call has pushedCount at least 91 and pushes exactly one item.
     */
    public void pushNextItem() {

        if (pushItems != null && pushItems.size() > 0) {
            currentItem = pushItems.remove(0);
            pushedCount++;
            if (pushedCount < pushLimit) {
                pushNextItem();
            } else {
                Log.d("push_test", "count: " + pushLimit + " " + pushedCount + "  all size " + pushItems.size());
                Log.d("push_test", "item: " + currentItem.getPicUrl() + " " + currentItem.getId());
                DeviceController.getInstance().pushDial(currentItem, this);
            }

        } else {
            logView.append(" push over ");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Removes from the classifies list itself, so the traversal consumes it. When it is empty, the
     * totals collected are written to the log.
     */
    public void nextClassify() {

        if (classifies != null && classifies.size() > 0) {
            Classify remove = classifies.remove(0);
            styleBriefs = remove.getStyleBriefs();
            nextStyleBrief();
        } else {
            Log.d("push_test", "recursionWatchFace: ");
            logView.append(" Get Style all list size : " + pushItems.size() + "  count :" + currentStyleIndex + "    error:" + dialInfoErrorCount);
        }

    }

    /**
     * Works on a copy, so pushItems is untouched, and the error count restarts for each run.
     */
    public void verifyMd5(View view) {
        verifyQueue.clear();
        verifyQueue.addAll(pushItems);
        Log.d("push_test", "verifyMd5: start" + "  all count:" + verifyQueue.size());
        verifyErrorCount = 0;

        verifyNextFile();
    }

    /**
     * A non-blank path means the cached file verified, and the loop continues at once; the success
     * log runs after the recursive call, so it appears after the logs of later items. A blank
     * result means getFilePath started a download. It is counted as an error, and the loop pauses
     * until the handler gets a MSG_DOWNLOADED whose arg1 is not -1.
     */
    public final void verifyNextFile() {
        if (verifyQueue.size() > 0) {
            Dial queue = verifyQueue.remove(0);
            Log.d("push_test", "downloadFile: " + queue.getId() + "  " + queue.getPicUrl());
            String filePath = getFilePath(queue);
            if (!CommonUtil.isBlank(filePath)) {
                verifyNextFile();
                Log.d("push_test", "verifyFile success: " + queue.getId() + "  " + queue.getPicUrl() + " error count :" + verifyErrorCount);

            } else {
                verifyErrorCount++;
                Log.d("push_test", "verifyFile fail: " + queue.getId() + "  " + queue.getPicUrl() + " error count :" + verifyErrorCount);
            }
        } else {
            logView.append(" verifyMd5 over ");
        }
    }

    @Override
    public void onElegant(int event, Object args) {
        super.onElegant(event, args);
        // Posting defers pushNextItem to the main thread until after this callback returns. Apart
        // from startPush, this is the only caller of pushNextItem, so the push chain advances one
        // item per event 32.
        if (event == 32) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pushNextItem();

                }
            });
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(DownloadStateEvent event) {

        // The subscriber runs on a background thread, so UI work moves to the main looper through
        // the shared handler. SHOW_DIALOG opens the dialog only while activityAct is set. Every
        // other state updates the dialog, and FAIL and FINISH also log the item currently being
        // pushed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.getState() == DfuState.SHOW_DIALOG) {
                    if (activityAct) {
                        showDialog();
                    }
                } else {
                    changeDialogUI(event);
                    if (event.getState() == DfuState.FAIL) {
                        Log.d("push_test", "push FINISH id:" + currentItem.getId() + " url:" + currentItem.getPicUrl());
                    } else if (event.getState() == DfuState.FINISH) {
                        Log.d("push_test", "push FINISH id:" + currentItem.getId() + " name:" + currentItem.getName());
                    }
                }
            }
        });
    }
}
