/*
 * Collects a user feedback report (device name, firmware and UI version, description, name and
 * contact), adds an optional log file and attached pictures, and posts it through LogApi. On
 * create it builds the picture grid, prefills the form from the current user and active device,
 * and asks Analytics for a log file in the cache directory. Submit validates the form into the
 * shared feedbackRequest, then runs a chain of asynchronous steps: the log upload when the switch
 * is on, one picture upload at a time from pendingPhotos, and finally the request itself. The
 * loading dialog shown at submit is dismissed only when the feedback request answers.
 */
package com.dorlebex.cubitt.main.side;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.core.base.analytics.Analytics;
import app.common.foundation.log.FileCallback;
import app.analytics.AnalyticsEvents;
import app.data.db.DataManager;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.home.adapter.PhotoAdapter;
import app.common.module.ui.listener.UploadStatusListener;
import app.core.common.upload.AvatarUploadListener;
import app.core.common.upload.AvatarUploader;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.ImageUtils;
import app.config2.ApiConfig;
import app.net.LoginSession;
import app.net.request.BaseRequest.ResultListener;
import app.logupload.LogApi;
import app.logupload.model.FeedbackRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class FeedBackActivity extends BaseActivity {
    // 顶部
    public ImageView backButton;
    public TextView titleText;
    public TextView submitText;

    public ConstraintLayout deviceInfoLayout;
    public EditText bluetoothEdit; // 蓝牙
    public EditText firmVerEdit; // Firm Ver
    public EditText uiVerEdit; // UI Ver
    public EditText descriptionEdit; // 描述
    public TextView wordCountText; // 字数统计

    public ConstraintLayout nameLayout;
    public EditText nameEdit; // 姓名

    public ConstraintLayout contactLayout;
    public EditText contactEdit; // 联系方式

    public ConstraintLayout attachmentLayout;
    public SwitchButton logSwitch;
    public RecyclerView picRecyclerView;
    public TextView picCountText;
    public View faqEntry;

    /**
     * Shared request object, filled field by field by validateInputs, fillDeviceInfo and the
     * upload callbacks. It is reused across submits, so fields set by an earlier attempt stay set.
     */
    public FeedbackRequest feedbackRequest = new FeedbackRequest();
    /**
     * Grid contents: index 0 holds the placeholder add cell from setupPicGrid and real pictures
     * follow, so the picture count shown is size() - 1.
     */
    public List<PhotoAdapter.Photo> photos = new ArrayList<>();
    public PhotoAdapter photoAdapter;
    /**
     * Null until named. fillDeviceInfo sets a user-specific name, and if it does not, initView
     * falls back to a timestamped one.
     */
    public String logFileName;

    /**
     * Queue drained from the front by uploadNextPic, which removes exactly one entry before each
     * upload.
     */
    public List<PhotoAdapter.Photo> pendingPhotos = new ArrayList<>();
    /**
     * Comma-terminated list of uploaded picture URLs; for example, two successful uploads give
     * "u1,u2,". It is cleared at each submit.
     */
    public String uploadedPicUrls = "";
    /**
     * Stays empty until the prepareLogFile callback finds the file. While it is empty, the log
     * step reports failure and submission continues with the pictures.
     */
    public String logFilePath = "";

    /**
     * Stage callback. Code 1 marks the log stage, and both its success and its failure continue to
     * the picture queue, so a missing or failed log does not stop submission. A code 0 success
     * sends the request directly.
     */
    public UploadStatusListener uploadStatusListener = new UploadStatusListener() {
        @Override
        public void onFailed(int code, String message) {
            if (code == 1) {
                queuePicturesForUpload();
            }

        }

        @Override
        public void onSucceeded(int code, String message) {
            if (code == 1) {
                queuePicturesForUpload();
            } else if (code == 0) {
                sendFeedback();
            }

        }
    };

    private void onCloseClicked(View view) {
        finish();
    }

    private void onSubmitClicked(View view) {
        onSubmit();
    }

    private void onFaqClicked(View view) {
        openFaq();
    }

    /**
     * Copies every real picture (index 1 onward) into the queue and starts the upload chain. With
     * only the placeholder present the loop is skipped, and uploadNextPic sends the feedback at
     * once.
     */
    public final void queuePicturesForUpload() {
        // the first entry is the "add picture" placeholder
        int index = 1;
        if(photos.size() > 1) {
            while (index < photos.size()) {
                pendingPhotos.add(photos.get(index));
                ++index;
            }
        }

        Log.d("qa_feedback", "sendFeedback: 6");
        uploadNextPic();
    }

    public final void uploadLogFile() {
        // A blank path means prepareLogFile's callback has not recorded a file; the failure path
        // still moves on to the pictures.
        if (CommonUtil.isBlank(logFilePath)) {
            uploadStatusListener.onFailed(1, "file no exists");
            return;
        }
        File logFile = new File(logFilePath);
        AvatarUploader uploader = new AvatarUploader();
        uploader.upload(logFile.getName(), logFile.getAbsolutePath(), HitFitApplication.getInstance());
        // The URL is stored on the request before the stage is signalled, so the later
        // sendFeedback carries it.
        uploader.setListener(new AvatarUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                Log.d(FeedBackActivity.this.TAG, "onUploadCallBackSuccess: " + url);
                feedbackRequest.setLog(url);
                uploadStatusListener.onSucceeded(1, "success");
            }

            @Override
            public void onUploadFailed(String message) {
                uploadStatusListener.onFailed(1, message);
            }
        });
    }

    /**
     * Wires the top bar and the FAQ entry, gives the four card layouts the same rounded, bordered
     * background, then prefills the form and prepares the log.
     */
    public final void initView() {
        backButton.setOnClickListener((view) -> {
            onCloseClicked(view);
        });
        titleText.setText(getString(R.string.user_feedback));
        submitText.setText(getString(R.string.submit));
        submitText.setOnClickListener((View view) -> {
            onSubmitClicked(view);
        });

        faqEntry.setOnClickListener((View view) -> {
            onFaqClicked(view);
        });

        deviceInfoLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(FeedBackActivity.this, 1.0F),
                DensityUtils.dp2px(FeedBackActivity.this, 10.0F), 0,
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_10),
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_20)));

        nameLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(FeedBackActivity.this, 1.0F),
                DensityUtils.dp2px(FeedBackActivity.this, 10.0F), 0,
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_10),
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_20)));

        contactLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(FeedBackActivity.this, 1.0F),
                DensityUtils.dp2px(FeedBackActivity.this, 10.0F), 0,
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_10),
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_20)));

        attachmentLayout.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(FeedBackActivity.this, 1.0F),
                DensityUtils.dp2px(FeedBackActivity.this, 10.0F), 0,
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_10),
                SkinCompatResources.getColor(FeedBackActivity.this, R.color.black_20)));

        // Must run before the fallback below. fillDeviceInfo sets the user-specific logFileName,
        // the timestamped default is used only if it did not, and prepareLogFile then needs the
        // final name.
        fillDeviceInfo();

        if (CommonUtil.isBlank(logFileName)) {
            logFileName = "log--" + System.currentTimeMillis() + ".log";
        }
        prepareLogFile();
    }

    // 选择图片
    public final void pickImage() {
        // Request code 160 is matched in onActivityResult to add the chosen picture.
        ImageUtils.openImagePicker(FeedBackActivity.this, 160);
    }

    /**
     * Checks the required fields in a fixed order (bluetooth, contact, description, firmware,
     * name) and copies each onto feedbackRequest as it passes. The first blank one shows the same
     * fill_full toast and returns false, leaving the earlier fields already set. UI version is
     * optional and copied only when present.
     */
    public final boolean validateInputs() {
        feedbackRequest.setAppId(ApiConfig.getInstance().getMaxRetries());
        if (bluetoothEdit.getText() == null || CommonUtil.isBlank(bluetoothEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.fill_full), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            feedbackRequest.setBluetooth(bluetoothEdit.getText().toString());
        }

        if (contactEdit.getText() == null || CommonUtil.isBlank(contactEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.fill_full), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            feedbackRequest.setContact(contactEdit.getText().toString());
            // The country comes from the default locale; for example, a US locale gives "US". It
            // is recorded together with the contact.
            feedbackRequest.setCountry(Locale.getDefault().getCountry());
        }

        if (descriptionEdit.getText() == null || CommonUtil.isBlank(descriptionEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.fill_full), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            feedbackRequest.setDescription(descriptionEdit.getText().toString());
        }

        if (firmVerEdit.getText() == null || CommonUtil.isBlank(firmVerEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.fill_full), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            feedbackRequest.setFirmVer(firmVerEdit.getText().toString());
        }

        if (uiVerEdit.getText() != null && !CommonUtil.isBlank(uiVerEdit.getText().toString())) {
            feedbackRequest.setUiVer(uiVerEdit.getText().toString());
        }

        if (nameEdit.getText() == null || CommonUtil.isBlank(nameEdit.getText().toString())) {
            Toast.makeText(this, getString(R.string.fill_full), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            feedbackRequest.setName(nameEdit.getText().toString());
        }
        return true;
    }

    /**
     * Reads user and device values inside one try block, so an exception keeps whatever was read
     * before it and leaves the rest empty. Only non-blank values are written into the edits; blank
     * ones leave the fields as they are.
     */
    public final void fillDeviceInfo() {
        String deviceName = "";
        String firmwareVersion = "";
        String account = "";
        String lastName = "";
        String uiVersion = "";
        try {
            UserInfo user = DataManager.getInstance().getCurrentUser();
            if (user != null) {
                account = user.getAccount();
                lastName = user.getLastName();
                feedbackRequest.setUserId(user.getWebId());
            }
            // The saved UI version is read only when both SyncController checks pass.
            if (SyncController.getInstance().isSdkType4()) {
                if (SyncController.getInstance().isTypeTwo()) {
                    uiVersion = PrefsUtils.getString(HitFitApplication.getInstance(), "CURRENT_UI_VERSION", "");
                }
            }

            DeviceInfo device = DataManager.getInstance().getActiveDevice();
            if (device != null) {
                deviceName = device.getDeviceName();
                firmwareVersion = device.getFirmwareVersion();
            }

            // without a user this throws and the default log name is used later
            logFileName = "log_" + user.getWebId() + "_" + System.currentTimeMillis() + ".log";
            DeviceWebInfo boundDevice = SyncController.getInstance().getDeviceWebInfo();
            if (boundDevice != null) {
                feedbackRequest.setDeviceId(boundDevice.getDevice_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!CommonUtil.isBlank(deviceName)) {
            bluetoothEdit.setText(deviceName);
        }

        if (!CommonUtil.isBlank(firmwareVersion)) {
            firmVerEdit.setText(firmwareVersion);
        }

        if (!CommonUtil.isBlank(uiVersion)) {
            uiVerEdit.setText(uiVersion);
        }

        if (!CommonUtil.isBlank(lastName)) {
            nameEdit.setText(lastName);
        }

        if (!CommonUtil.isBlank(account)) {
            contactEdit.setText(account);
        }

        // Caps the description length and keeps the counter in step with it.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int max = 1000;
                // Truncating calls setText, which re-enters this callback with exactly 1000
                // characters, so the check then fails and only the counter updates. For example,
                // pasting 1200 characters keeps the first 1000 and shows "1000 / 1,000".
                if (descriptionEdit.getText().length() > max) {
                    descriptionEdit.setText(descriptionEdit.getText().subSequence(0, max));
                }

                wordCountText.setText(descriptionEdit.getText().length() + " / " + "1,000");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Seeds the grid with the placeholder before creating the adapter, so index 0 is the add cell
     * and the label shows size() - 1 against four.
     */
    public final void setupPicGrid() {
        // placeholder entry used as the "add picture" cell
        PhotoAdapter.Photo addPhoto = new PhotoAdapter.Photo();
        photos.add(addPhoto);
        photoAdapter = new PhotoAdapter(photos, this, new PhotoAdapter.PhotoActionListener() {
            @Override
            public void onAddPhotoClick() {
                // The placeholder plus four pictures makes five, so the picker opens only while
                // fewer than four pictures are attached.
                if (photos.size() < 5) {
                    pickImage();
                }

            }

            @Override
            public void delete(int position) {
                // Removes by adapter position from the same list, so positions count the
                // placeholder at 0.
                photos.remove(position);
                photoAdapter.notifyDataSetChanged();
                picCountText.setText(getString(R.string.upload_photos) + "( " + (photos.size() - 1) + " / " + "4" + " )");
            }
        });
        picRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        picRecyclerView.setAdapter(photoAdapter);
        picCountText.setText(getString(R.string.upload_photos) + "( " + (photos.size() - 1) + " / " + "4" + " )");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 160 && data != null && data.getData() != null) {
            // The picked content URI is resolved to a file path, and only the path part is kept to
            // build the absolute path stored in the new Photo.
            Uri uri = Uri.parse(ImageUtils.getPathFromUri(this, data.getData()));
            File file = new File(uri.getPath());
            photos.add(new PhotoAdapter.Photo(file.getAbsolutePath(), 0));
            photoAdapter.notifyDataSetChanged();
            picCountText.setText(getString(R.string.upload_photos) + "( " + (photos.size() - 1) + " / " + "4" + " )");
        }

    }

    /**
     * Views must be bound before setupPicGrid and initView, which use them. The log switch starts
     * on, so a log is attached by default.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addContentView(R.layout.activity_feedback);
        backButton = findViewByIds(R.id.common_top_back);
        titleText = findViewByIds(R.id.common_top_title);
        submitText = findViewByIds(R.id.common_top_right);
        bluetoothEdit = findViewByIds(R.id.feedback_bluetooth);
        firmVerEdit = findViewByIds(R.id.feedback_firm_ver);
        uiVerEdit = findViewByIds(R.id.feedback_ui_ver);
        descriptionEdit = findViewByIds(R.id.feedback_description);
        wordCountText = findViewByIds(R.id.feedback_num);
        picCountText = findViewByIds(R.id.feedback_pic_viewnum);
        nameEdit = findViewByIds(R.id.feedback_name);
        contactEdit = findViewByIds(R.id.feedback_userinfo);
        deviceInfoLayout = findViewByIds(R.id.constraintLayout);
        nameLayout = findViewByIds(R.id.constraintLayout2);
        contactLayout = findViewByIds(R.id.constraintLayout3);
        attachmentLayout = findViewByIds(R.id.constraintLayout4);
        faqEntry = findViewByIds(R.id.faq_tv_text);
        logSwitch = findViewByIds(R.id.btn_log);
        picRecyclerView = findViewByIds(R.id.feedback_recycler_view);
        logSwitch.setChecked(true);
        setupPicGrid();
        initView();
        sendFirebase(AnalyticsEvents.FEEDBACK_PAGE);
    }

    /**
     * Needs an active account, whose alias prefixes the fixed query passed as the url extra.
     */
    public final void openFaq() {
        Intent intent = new Intent(this, NewFeedBackActivity.class);
        // The page is the account's web config feedback page.
        intent.putExtra("url", LoginSession.getInstance().getActiveAccount().alias + "?faqId=73&lang=3&appId=4&faqType=1");
        startActivity(intent);
    }

    /**
     * Validation runs first, so nothing is uploaded for an incomplete form. The URL list is
     * cleared so a retry does not carry pictures from an earlier attempt.
     */
    public final void onSubmit() {
        if (!validateInputs()) {
            return;
        }

        uploadedPicUrls = "";
        showLoadingDialog();
        if (logSwitch.isChecked()) {
            uploadLogFile();
        } else {
            queuePicturesForUpload();
        }
    }

    /**
     * Ends the chain. Both outcomes dismiss the loading dialog; success also toasts and closes the
     * page, while an error leaves the form open for another try.
     */
    public final void sendFeedback() {
        Log.d("qa_feedback", "sendFeedback: 1");
        (new LogApi()).sendFeedback(feedbackRequest, new ResultListener() {
            @Override
            public <T> void onError(T result) {
                Log.d("qa_feedback", "sendFeedback: 3");
                dismissLoadDialog();
            }

            @Override
            public <T> void onSuccess(T result) {
                Log.d("qa_feedback", "sendFeedback: 2");
                dismissLoadDialog();
                Toast.makeText(FeedBackActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Asks Analytics for the log at cacheDir/HitFit_Pro_Log/<logFileName>, passing the given size
     * argument. The path is recorded in the callback and only if the file exists, so a submit
     * before then goes without the log.
     */
    public void prepareLogFile() {
        String logDir = (new File(getCacheDir(), "HitFit_Pro_Log")).getAbsolutePath();
        File file = new File(logDir, logFileName);
        Analytics.getInstance().fetchFile(file, 1536000L, new FileCallback() {
            @Override
            public void onFileReady(File logFile) {
                if (logFile.exists()) {
                    logFilePath = logFile.getAbsolutePath();
                }

            }
        });
    }

    /**
     * Uploads one picture per call and calls itself again from the upload callback on both success
     * and failure, so pictures go strictly one after another and failed ones are skipped. When the
     * queue is empty, the collected URLs are set on the request and it is sent.
     */
    public final void uploadNextPic() {
        if (pendingPhotos.size() > 0) {
            PhotoAdapter.Photo photo = pendingPhotos.remove(0);
            File file = new File(photo.getUrl());
            AvatarUploader uploader = new AvatarUploader();
            uploader.upload(file.getName(), file.getAbsolutePath(), HitFitApplication.getInstance());
            uploader.setListener(new AvatarUploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d(FeedBackActivity.this.TAG, "onUploadCallBackSuccess: " + url);
                    uploadedPicUrls += url + ",";
                    uploadNextPic();
                }

                @Override
                public void onUploadFailed(String message) {
                    uploadNextPic();
                }
            });
        } else {
            feedbackRequest.setPic(uploadedPicUrls);
            sendFeedback();
        }

    }
}
