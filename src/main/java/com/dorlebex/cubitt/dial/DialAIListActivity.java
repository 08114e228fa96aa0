package com.dorlebex.cubitt.dial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.config.SyncController;
import app.dial.DialManager;
import app.dial.DialRepository;
import app.dial.DialUpdater;
import app.dial.manager.DialPushManager;
import app.dial.model.DiyImageData;
import app.download.cache.DownloadResult;
import app.download.cache.Downloader;
import app.home.device.DeviceController;
import app.net.request.BaseRequest.ResultListener;
import app.net.request.push.PushRequest;
import app.net.service.model.Dial;
import app.net.service.model.DialItemData;
import app.util.DensityUtils;
import app.watchface.model.AiWatchfaceResponse;
import device.model.DeviceWebInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The AI faces for the pictures cut in DiyAiEditActivity (Gson JSON under "dataList"): the cloud
 * offers styles for this watch's screen by the colour of the first picture (getAiWatchface), each
 * shown over that picture. A tap downloads the style, keeps the face among my faces (an AI face
 * is also a DIY face) and pushes it.
 */
public class DialAIListActivity extends BaseActivity {
    public List<DiyImageData> dataList;
    public final List<DialItemData> styles = new ArrayList<>();
    public LinearLayout list;
    public Disposable download;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("dataList");
        dataList = json == null ? null
                : new Gson().fromJson(json, new TypeToken<List<DiyImageData>>() {}.getType());
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
        if (dataList != null && !dataList.isEmpty()) {
            loadStyles(dataList.get(0).path);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (download != null) {
            download.dispose();
        }
    }

    /** Asks the cloud for the styles that suit the picture's average colour. */
    public final void loadStyles(String picture) {
        DeviceWebInfo info = SyncController.getInstance().getDeviceWebInfo();
        Bitmap bitmap = BitmapFactory.decodeFile(picture);
        if (info == null || bitmap == null) {
            return;
        }
        float[] hsv = new float[3];
        Color.colorToHSV(Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0), hsv);
        showLoadingDialog();
        new PushRequest().fetchAiDials(info.getChipId(), info.getScreenId(), info.getSdkId(),
                Math.round(hsv[0]), Math.round(hsv[1] * 100), Math.round(hsv[2] * 100), new ResultListener() {
                    @Override
                    public <T> void onSuccess(T response) {
                        dismissLoadDialog();
                        styles.addAll(((AiWatchfaceResponse) response).getData2());
                        for (DialItemData style : styles) {
                            list.addView(styleView(picture, style));
                        }
                    }

                    @Override
                    public <T> void onError(T response) {
                        dismissLoadDialog();
                        showNetWorkErrorDialog();
                    }
                });
    }

    private ImageView styleView(String picture, DialItemData style) {
        int margin = DensityUtils.dp2px(12f, this);
        ImageView image = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(240f, this));
        params.setMargins(margin, margin, margin, 0);
        image.setLayoutParams(params);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setBackground(android.graphics.drawable.Drawable.createFromPath(picture));
        Glide.with(this).load(url(style.getPic())).into(image);
        image.setOnClickListener(v -> pushStyle(picture, style));
        return image;
    }

    private static String url(String path) {
        return path != null && path.startsWith("http") ? path : DialManager.getInstance().getBaseUrl2() + path;
    }

    private static Observable<File> fetch(Downloader downloader, String url) {
        return downloader.download(url(url), null, true).filter(result -> result.getValue() != null)
                .map(DownloadResult::getValue);
    }

    /** Downloads the style's file and picture, keeps the face and pushes it. */
    public final void pushStyle(String picture, DialItemData style) {
        showLoadingDialog();
        File dir = new File(getFilesDir(), "ai");
        Downloader downloader = Downloader.factory.create(dir, 0);
        download = Observable.zip(fetch(downloader, style.getBin()), fetch(downloader, style.getPic()),
                        (bin, pic) -> face(dir, picture, bin, pic, style.getBinMd5()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dial -> {
                    dismissLoadDialog();
                    DialPushManager.getInstance().saveDial(dial);
                    DeviceController.getInstance().setPurchasing(true, dial.getPicUrl(), dial.getPicUrl2(),
                            dial.getBinUrl(), dial.getRawablePath(), true, this);
                }, e -> {
                    dismissLoadDialog();
                    showNetWorkErrorDialog();
                });
    }

    /** The AI face: the picture kept, its preview with the style over it, and the checked style file. */
    private static Dial face(File dir, String picture, File bin, File pic, String md5) throws IOException {
        if (md5 != null && !md5.isEmpty() && !DialRepository.getInstance().checkMd5(bin.getAbsolutePath(), md5)) {
            throw new IOException("AI style file does not match its MD5: " + bin);
        }
        long time = System.currentTimeMillis();
        File background = new File(dir, time + "_bg.jpg");
        FileUtils.copyFile(new File(picture), background);
        Bitmap style = BitmapFactory.decodeFile(pic.getAbsolutePath());
        Bitmap photo = BitmapFactory.decodeFile(background.getAbsolutePath());
        if (style == null || photo == null) {
            throw new IOException("AI face pictures cannot be read: " + pic);
        }
        File preview = new File(dir, time + "_preview.png");
        try (FileOutputStream out = new FileOutputStream(preview)) {
            new DialUpdater().overlayBitmaps(photo, style).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Dial dial = new Dial();
        dial.setDiy(true);
        dial.setAI(true);
        dial.setPicUrl(background.getAbsolutePath());
        dial.setPicUrl2(preview.getAbsolutePath());
        dial.setBinUrl(bin.getAbsolutePath());
        return dial;
    }
}
