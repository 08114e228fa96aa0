/*
 * Lets the user create or edit a family member profile (name, relation, gender, birthday, height,
 * weight), save it locally and to the server, and then either close the screen or open the scan
 * screen to bind a device. onCreate finds the views and calls loadOptions, then initData, which
 * fills the shared member object from the stored user named by the user_id extra, or from
 * defaults. Picker callbacks and the text watcher write straight into member. Save actions set
 * nextIntent, then call addFamily (server create first) for a member with no user id, or
 * saveAndContinue otherwise.
 */
package com.dorlebex.cubitt.main.side.family;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.data.db.DataManager;
import app.dialog2.CustomDialog;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import app.config.SyncController;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.UnitUtil;
import app.base.AppComponent;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;
import app.core.net.request.user.model.UserData;
import app.core.net.request.user.model.UserResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AddFamilyActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    //board area public
    private TextView mTvTitle;
    private TextView mTvInfo;
    //board area add mem
    private TextView mTvRelation;
    private TextView mTvGender;
    private TextView mTvBirthday;
    private TextView mTvHeight;
    private TextView mTvWeight;
    //board area edit mem
    private TextView mTvDeviceTitle;

    private TextView mTvDevice;
    private TextView mTvDeviceModel;
    private TextView mTvFirmwareVersion;

    private ConstraintLayout mClActionConstraintLayout;
    private ConstraintLayout mClDeviceInfoConstraintLayout;

    private EditText mEtEditText;

    private TextView mTvSave;
    /**
     * Taken from the user_id extra in onCreate; when set, initData edits that stored user instead
     * of starting a new one, and addFamily's success handler overwrites it with the new account
     * id.
     */
    private String userId;
    /**
     * Working copy that every picker, the name watcher and the save paths read and write; it is
     * rebuilt or refilled on each initData call.
     */
    UserInfo member;
    /**
     * Chooses the cm/kg lists and labels in pickHeight, pickWeight and refreshMeasure; it is fixed
     * once in onCreate.
     */
    boolean isMetric ;

    /**
     * Holds the last CustomDialog built by showSaveDialog, showConfirmDialog or showExitDialog, so
     * that their button handlers can dismiss it; each new build replaces it.
     */
    Dialog dialog;
    /**
     * True only while a bound device was found for this member; then back and tv_save close the
     * screen without asking whether to scan.
     */
    boolean isDevice = false;
    /**
     * When true, a tap on the action layout unbinds the member's devices instead of saving.
     */
    boolean isFull = false;

    /**
     * Tells saveAndContinue what to do after saving: 2 saves and starts the scan, 1 saves and
     * finishes, and any other value (the initial 0) does nothing.
     */
    private int nextIntent = 0;

    private List<String> relations = new ArrayList<>();
    private List<String> genders = new ArrayList<>();

    /**
     * Relation text under selection while the relation picker is open; it is copied into member
     * only on confirm.
     */
    private String selRelation = "";
    private int relationIndex = 0;
    private int genderIndex = 0;

    /**
     * Part of isInfoComplete: set by loading an existing member, or by confirming a relation or
     * gender, so a brand new member cannot pass until one of those pickers is confirmed.
     */
    private boolean isSetedSomeInfo = false;
    /**
     * Set only by the save dialog's right button for a new member, so that a failed addFamily also
     * closes the screen; it is cleared on success and after that finish.
     */
    private boolean isFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up after the layout is added, otherwise findViewByIds has nothing
        // to search.
        addContentView(R.layout.activity_add_family);
        mIvBack = findViewByIds(R.id.iv_back);
        mTvTitle = findViewByIds(R.id.tv_title);
        mTvInfo = findViewByIds(R.id.tv_info);
        mTvRelation = findViewByIds(R.id.tv_relation);
        mTvGender = findViewByIds(R.id.tv_gender);
        mTvBirthday = findViewByIds(R.id.tv_birthday);
        mTvHeight = findViewByIds(R.id.tv_height);
        mTvWeight = findViewByIds(R.id.tv_weight);

        mTvDeviceTitle = findViewByIds(R.id.tv_device_title);
        mTvDevice = findViewByIds(R.id.tv_device);
        mTvDeviceModel = findViewByIds(R.id.tv_device_model);
        mTvFirmwareVersion = findViewByIds(R.id.tv_firmware_version);
        mClActionConstraintLayout = findViewByIds(R.id.cl_action_constraintLayout);
        mClDeviceInfoConstraintLayout = findViewByIds(R.id.cl_device_info_constraintLayout);
        mEtEditText = findViewByIds(R.id.et_edit_text);

        mTvSave = findViewByIds(R.id.tv_save);
        userId = getIntent().getStringExtra("user_id");

        mTvSave.setVisibility(View.VISIBLE);
        // The top-right button shows the cancel text, but its click runs the save or confirm flow
        // in onClick.
        mTvSave.setText(getString(R.string.VersionBind_button_Cancel));

        mIvBack.setOnClickListener(this);
        mTvInfo.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvRelation.setOnClickListener(this);
        mTvGender.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mTvHeight.setOnClickListener(this);
        mTvWeight.setOnClickListener(this);
        mClActionConstraintLayout.setOnClickListener(this);

        mTvTitle.setText(getString(R.string.SetProfile83_title));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/SF-PRO-TEXT-REGULAR.OTF");
        mEtEditText.setTypeface(typeface);

        //Set a length filter
        int maxLength = 20;
        // The limit is a width, not a character count: WidthLimitFilter counts a char up to 0x80
        // as 1 and any other as 3, so 20 allows 20 ASCII chars or 6 wider ones.
        InputFilter[] filters = new InputFilter[]{new WidthLimitFilter(maxLength)};
        mEtEditText.setFilters(filters);
        // Negated as in PersonalInfoActivity: true selects the cm/kg lists and labels.
        isMetric = !UnitUtil.isImperial();

        // TextView.setTextCursorDrawable exists only from API 29, so older devices keep the
        // default cursor.
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable customCursor = SkinCompatResources.getDrawable(this,R.drawable.account_login_pic_et_cursor);
            mEtEditText.setTextCursorDrawable(customCursor);
        }
        // The lists must be filled before initData, because the gender label and the pickers index
        // into them.
        loadOptions();
        initData();
    }

    /**
     * Loads the member into the form and decides the device state; it is called from onCreate and
     * again after a failed scan or a device unbind, so it must be able to run more than once.
     */
    private void initData() {
        if (userId!=null){
            if (member==null){
                // A default user is used only as a holder; each stored field is then copied onto
                // it one by one.
                member = SyncController.createDefaultUser();
            }
            UserInfo userInfo  = DataManager.getInstance().loadUser(userId);
            member.setUserId(userInfo.getUserId());
            member.setWebId(userInfo.getWebId());
            member.setLastName(userInfo.getLastName());
            member.setBirthday(userInfo.getBirthday());
            member.setGender(userInfo.getGender());
            member.setMetricUnit(userInfo.getMetricUnit());
            member.setHeight(userInfo.getHeight());
            member.setWeight(userInfo.getWeight());
            member.setAccount(userInfo.getAccount());
            member.setTempUnit(userInfo.getTempUnit());
            member.setRelation(userInfo.getRelation());
            member.setMemberId(userInfo.getMemberId());
            member.setIconUrl(userInfo.getIconUrl());
            isSetedSomeInfo = true;
        }else {
            // A new member starts empty except for the temperature and metric unit settings, which
            // it inherits from the main user when there is one.
            member = new UserInfo();
            UserInfo mainUserInfo = DataManager.getInstance().getMainUser();
            if (mainUserInfo!=null){
                member.setTempUnit(mainUserInfo.getTempUnit());
                member.setMetricUnit(mainUserInfo.getMetricUnit());
            }
        }

        // The device panel is hidden first, so a reload after an unbind clears the old device info
        // unless a bound device is found again.
        mClDeviceInfoConstraintLayout.setVisibility(View.GONE);
        mTvDeviceTitle.setText(getString(R.string.family_device_title));
        // Only a member that already has a user id can have a bound device or stored values to
        // show; a new member leaves the labels as they are in the layout.
        if(!CommonUtil.isBlank(member.getUserId())){
            DeviceInfo deviceInfo = DataManager.getInstance().findBoundDevice(member.getUserId());
            if (deviceInfo!=null){
                isDevice = true;
                mTvDevice.setText(deviceInfo.getDeviceName());
                mTvDeviceModel.setText(deviceInfo.getDeviceId());
                mTvFirmwareVersion.setText(deviceInfo.getFirmwareVersion());
                mClDeviceInfoConstraintLayout.setVisibility(View.VISIBLE);
                mTvDeviceTitle.setText(getString(R.string.MyProfile_220));
                isFull = true;
            }

            if (!CommonUtil.isBlank(member.getLastName())){
                mEtEditText.setText(member.getLastName());
            }

            if(!CommonUtil.isBlank(member.getRelation())){
                mTvRelation.setText(member.getRelation());
            }
            // This branch reads getBirthday without a null check, so a stored member is expected
            // to have a birthday.
            mTvBirthday.setText(CommonUtil.formatDate(this,member.getBirthday().getTime()));
            mTvHeight.setText((int) UnitUtil.convertToImperialFloat(member.getHeight(), 3) +" " +UnitUtil.getDistanceUnitName());
            mTvWeight.setText(CommonUtil.roundOrDefault(UnitUtil.convertToImperial(member.getWeight(), 4), 1, 0) + " " +UnitUtil.getHeightUnitName() );
            // Gender true shows the first entry of the genders list, matching pickGender, where
            // index 0 sets true.
            mTvGender.setText(getString(member.getGender() ? R.string.setpro_w_un : R.string.setpro_m_og));
        }

        // Each keystroke copies the whole field into member, so the name is current even if the
        // user saves without leaving the field.
        mEtEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                member.setLastName(mEtEditText.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Request code 1002 is the one onActivityResult checks; the member's user id tells the scan
     * screen which member to bind to.
     */
    private void startScan(){
        Intent intent = new Intent(AddFamilyActivity.this, ScanActivity.class);
        intent.putExtra("from", "family");
        intent.putExtra("member",member.getUserId());
        startActivityForResult(intent,1002);
    }
    // All profile fields must be filled in before the member can be saved
    private boolean isInfoComplete() {
        mEtEditText.getText().toString();
        if (CommonUtil.isBlank(mEtEditText.getText().toString())) {
            return false;
        }
        if (CommonUtil.isBlank(member.getRelation())) {
            return false;
        }
        if (!isSetedSomeInfo) {
            return false;
        }
        if (member.getBirthday() == null) {
            return false;
        }
        // A new member has zero height and weight until the pickers are opened, because pickHeight
        // and pickWeight put in 170 and 70 when the value is 0.
        if (member.getHeight() == 0) {
            return false;
        }
        return member.getWeight() != 0;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any "data" extra from the scan screen means the bind finished and this screen closes;
        // otherwise the form is reloaded so the device panel shows the current state.
        if(requestCode == 1002){
            if(data != null && data.getStringExtra("data")!=null ){
                finish();
                return;
            }
            //未成功刷新返回页面
            initData();
        }
    }
    /**
     * The list order matters: pickRelation derives gender from the index, and pickGender maps
     * index 0 to gender true.
     */
    private void loadOptions() {
        relations.add(getString(R.string.setpro_dad));
        relations.add(getString(R.string.setpro_mum));
        relations.add(getString(R.string.setpro_dau));
        relations.add(getString(R.string.setpro_son));
        relations.add(getString(R.string.setpro_bro));
        relations.add(getString(R.string.setpro_rel));
        relations.add(getString(R.string.setpro_auc));
        relations.add(getString(R.string.setpro_aun));
        relations.add(getString(R.string.setpro_other));
        genders.add(getString(R.string.setpro_w_un));
        genders.add(getString(R.string.setpro_m_og));
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_birthday:
                try {
                    pickBirthday();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                // Back with missing fields asks before leaving; with all fields and a bound device
                // it just closes, and otherwise it asks whether to save and scan or only save.
                if (!isInfoComplete()) {
                    showExitDialog();
                } else {
                    if (isDevice) {
                        finish();
                    }else {
                        showSaveDialog();
                    }
                }
                break;
            case R.id.tv_gender:
                try {
                    pickGender();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_relation:
                try {
                    pickRelation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_height:
                try {
                    pickHeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_weight:
                try {
                    pickWeight();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cl_action_constraintLayout:
                // The action layout works as an unbind button when a device is shown, and as
                // save-then-scan otherwise.
                if(isFull){
                    isFull = false;
                    isDevice = false;
                    // After the unbind the app state is refreshed and the form reloaded, which
                    // hides the device panel because findBoundDevice no longer finds one.
                    DataManager.getInstance().unbindAllDevices(member.getUserId());
                    AppComponent.getInstance().refreshState();
                    initData();
                }else {
                    if (!isInfoComplete()){
                        showQuitDialog();
                    }else {
                        nextIntent = 2;
                        // A member with a user id already exists on the server and only needs
                        // saving; without one, addFamily must create it first to get the ids.
                        if (member.getUserId()!=null){
                            saveAndContinue();
                        }else {
                            addFamily();
                        }
                    }
                }
                break;
            case R.id.tv_save:
                if (!isInfoComplete()){
                    showQuitDialog();
                }else {
                    if (isDevice) {
                        // With a bound device there is no scan step, so the profile is saved and
                        // the screen closes at once.
                        saveProfile();
                        finish();
                    }
                    else
                        showConfirmDialog();
                }
                break;
        }
    }
    /**
     * Creates the member on the server under the main account's web id, then lets saveAndContinue
     * store it and carry on.
     */
    public void addFamily(){
        showLoadingDialog();
        String birthday = DateUtil.formatMillis(member.getBirthday().getTime(), "yyyy-MM-dd");
        String userAccount = DataManager.getInstance().getStoredUserId();
        // The stored account is mapped to its server web id; when that id is blank there is no
        // request and only the network toast is shown.
        String userId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userAccount));
        if (CommonUtil.isBlank(userId)){
            if (isFinish){
                finish();
                isFinish=false;
            }
            Toast.makeText(this, getString(R.string.network_tips2), Toast.LENGTH_SHORT).show();
            dismissLoadDialog();
        }else {
            if (CommonUtil.isBlank(member.getLastName())) {
                // A blank name is replaced by the parent's web id, so the server always gets a
                // name.
                member.setLastName(userId);
            }
            UserApi userApi = new UserApi();
            // Gender goes as "1" for true and "2" for false, height as a whole number, and the
            // parent web id is parsed as an int, so it must be numeric.
            userApi.addFamilyMember(this, 0,
                    birthday,
                    member.getGender() ? "1" : "2",
                    (int)member.getHeight(),
                    member.getWeight(),
                    member.getLastName(),
                    Integer.parseInt(userId),
                    member.getRelation(),
                    new ResultListener() {
                        @Override
                        public <T> void onSuccess(T result) {
                            isFinish=false;
                            dismissLoadDialog();
                            UserResponse userResponse = (UserResponse) result;
                            UserData userData = userResponse.getData2();
                            // The server's account becomes the local user id and its id the web
                            // id; userId is updated too, so a later initData reloads this stored
                            // member instead of a blank one.
                            member.setUserId(String.valueOf(userData.getAccount()));
                            AddFamilyActivity.this.userId = member.getUserId();
                            member.setWebId(String.valueOf(userData.getId()));
                            Log.d(TAG, "onSuccess: ");
                            saveAndContinue();
                        }

                        @Override
                        public <T> void onError(T error) {
                            Log.d(TAG, "onFail: ");
                            if (isFinish){
                                finish();
                                isFinish=false;
                            }
                            Toast.makeText(AddFamilyActivity.this, getString(R.string.network_tips2), Toast.LENGTH_SHORT).show();
                            dismissLoadDialog();
                        }
                    });
        }
    }
    /**
     * Only nextIntent decides what follows the save; callers set it before calling this method or
     * addFamily.
     */
    private void saveAndContinue() {
        if (nextIntent == 2) {
            saveProfile();
            startScan();
        } else if (nextIntent == 1) {
            saveProfile();
            finish();
        }
    }

    private void saveProfile() {
        // A member with no owner id is tied to the logged-in stored user.
        if (member.getMemberId()==null){
            member.setMemberId(DataManager.getInstance().getStoredUserId());
        }
        if (mEtEditText.getText()!=null&&mEtEditText.getText().toString()!=null){
            // The trimmed text is stored, unlike the untrimmed copy the text watcher keeps, so the
            // saved name has no outer spaces.
            member.setLastName(mEtEditText.getText().toString().trim());
        }
        DataManager.getInstance().saveUser(member);
        syncProfile();
    }
    /**
     * Sends the member's details to the server only when both the member and the main user have
     * web ids; the result of the request is ignored.
     */
    private void syncProfile() {
        UserInfo main = DataManager.getInstance().getMainUser();
        if (!CommonUtil.isBlank(member.getWebId())
                &&!CommonUtil.isBlank(main.getWebId())){
            String name = member.getLastName();
            if (CommonUtil.isBlank(name)){
                // As in addFamily, a blank name falls back to an id, here the member's own web id.
                name = member.getWebId();
            }
            String memberBirthday = DateUtil.formatMillis(member.getBirthday().getTime(), "yyyy-MM-dd");
            UserApi userApi = new UserApi();
            userApi.updateUserDetails(this, Integer.parseInt(member.getWebId()),
                    memberBirthday,
                    member.getGender()?"1":"2",
                    (int)member.getHeight(),
                    member.getWeight(),
                    name,
                    Integer.parseInt(main.getWebId()),
                    member.getRelation(),
                    new ResultListener() {
                        @Override
                        public <T> void onSuccess(T result) {
                            //success response
                        }

                        @Override
                        public <T> void onError(T error) {
                            // error response
                        }
                    });
        }
    }
    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        if (member!=null&&member.getBirthday()!=null){
            calendar.setTimeInMillis(member.getBirthday().getTime());
        }else {
            // With no birthday, the picker opens on 2000-01-01.
            calendar.setTimeInMillis(DateUtil.parseIsoDateMillis("2000-01-01"));
        }
        DialogManager.getInstance().showDatePicker(
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                0, 1900);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                Calendar selectedCalendar = Calendar.getInstance();
                selectedCalendar.set(year, month - 1, day);
                member.setBirthday(selectedCalendar.getTime());
                mTvBirthday.setText(CommonUtil.formatDate(AddFamilyActivity.this,selectedCalendar.getTimeInMillis()));
            }
        });
    }

    /**
     * Shown from back when every field is complete and no device is bound: the left button saves
     * and scans (nextIntent 2), the right one saves and closes (nextIntent 1).
     */
    private void showSaveDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(AddFamilyActivity.this);
        builder.setTheme(R.style.DialogTheme);
        builder.setHeightDimenRes(R.dimen.dialog_height_450);
        builder.setWidthDimenRes(R.dimen.dialog_width_300);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_common);
        builder.setText(R.id.tv_dialog_title, getString(R.string.setpro_save_con));
        builder.setText(R.id.tv_left, getString(R.string.common_cancel));
        builder.setTextBackground(R.id.tv_right, DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22f), 0, SkinCompatResources.getColor(AddFamilyActivity.this, R.color.gray6), SkinCompatResources.getColor(AddFamilyActivity.this, R.color.black0)));
        builder.setTextBackground(R.id.tv_left, DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 22f), 0, 0, SkinCompatResources.getColor(AddFamilyActivity.this, R.color.gray2)));
        builder.setText(R.id.tv_right, getString(R.string.setpro_save_yes));
        builder.setClickListener(R.id.tv_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)dialog.dismiss();
                nextIntent = 2;
                if (member.getUserId()!=null){
                    saveAndContinue();
                }else {
                    addFamily();
                }
            }
        });
        builder.setClickListener(R.id.tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextIntent = 1;
                if (member.getUserId()!=null){
                    saveAndContinue();
                }else {
                    // For a new member isFinish makes addFamily close the screen even when the
                    // request fails; the dialog is dismissed after the call, not before.
                    isFinish=true;
                    addFamily();
                }
                if (dialog != null)dialog.dismiss();
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)dialog.dismiss();
            }
        });
        dialog = builder.build();
        dialog.show();
    }
    /**
     * Same choices as showSaveDialog, reached from tv_save; here the right button does not set
     * isFinish, so a failed create leaves the screen open.
     */
    private void showConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(AddFamilyActivity.this);
        builder.setTheme(R.style.DialogTheme);
        builder.setHeightDimenRes(R.dimen.dialog_height_450);
        builder.setWidthDimenRes(R.dimen.dialog_width_300);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_common);
        builder.setText(R.id.tv_dialog_title, getString(R.string.connect_confirm_con));
        builder.setText(R.id.tv_left, getString(R.string.common_cancel));
        builder.setTextBackground(R.id.tv_right, DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22f), 0, SkinCompatResources.getColor(AddFamilyActivity.this, R.color.gray6), SkinCompatResources.getColor(AddFamilyActivity.this, R.color.black0)));
        builder.setTextBackground(R.id.tv_left, DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 22f), 0, 0, SkinCompatResources.getColor(AddFamilyActivity.this, R.color.gray2)));
        builder.setText(R.id.tv_right, getString(R.string.setpro_save_yes));
        builder.setClickListener(R.id.tv_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                nextIntent = 2;
                if (member.getUserId()!=null){
                    saveAndContinue();
                }else {
                    addFamily();
                }
            }
        });
        builder.setClickListener(R.id.tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                nextIntent = 1;
                if (member.getUserId()!=null){
                    saveAndContinue();
                }else {
                    addFamily();
                }
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = builder.build();
        dialog.show();
    }
    /**
     * The gender picker is opened at the last chosen index; only confirm stores the choice, and
     * index 0 maps to gender true.
     */
    private void pickGender() {
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onSingleValueChanged(int index) {
                genderIndex = index;
            }

            @Override
            public void onConfirm() {
                isSetedSomeInfo = true;
                member.setGender(genderIndex == 0);
                mTvGender.setText(genders.get(genderIndex));
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
        DialogManager.getInstance().showSinglePicker(this, genders, genderIndex);
    }
    private void pickHeight() {
        // A zero height is replaced by 170 before the picker opens, so the picker starts at 170
        // and isInfoComplete sees a value.
        if (member.getHeight()==0){
            member.setHeight(170);
        }
        List<String> values = new ArrayList<>();
        int index = 0;
        float height = member.getHeight();
        if (isMetric) {
            // Metric list has 201 entries, 40 to 240; for example 170 cm gives index 130.
            for (int i = 0; i <= 200; i++) {
                values.add(String.valueOf(i + 40));
            }
            index = (int)height -40;
        } else {
            // The imperial list has 80 entries, 15 to 94, and the start index is the converted
            // height minus 15.
            for (int i = 0; i <= 79; i++) {
                values.add(String.valueOf(i + 15));
            }
            index = (int) UnitUtil.convertToImperial(height, 3) - 15;
        }
        // The start index is clamped into the list, so out-of-range stored heights open at the
        // nearest end.
        index = index < 0 ? 0 : index;
        if (index >= values.size()){
            index = values.size() - 1;
        }
        DialogManager.getInstance().showSinglePickerWithTitle(this, values, index, UnitUtil.getDistanceUnitName());
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onSingleValueChanged(int index1) {
                if (isMetric) {
                    member.setHeight(index1 + 40);
                } else {
                    // The tiny 0.01 offset is added before converting back to metric; the result
                    // is stored as the member's height in the unit that member.getHeight uses.
                    member.setHeight(Float.parseFloat(""+UnitUtil.convertToMetricFloat(index1+15+0.01f,9)));
                }
                // Each scroll writes height into member at once, so a cancel dismisses the dialog
                // but keeps the last scrolled value.
                refreshMeasure(1);
            }
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                refreshMeasure(1);
            }
            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }
    private void pickWeight() {
        List<String> values = new ArrayList<>();
        float weight = member.getWeight();
        int index = 0;
        if (weight ==0){
            member.setWeight(70);
        }
        weight=member.getWeight();
        if (isMetric) {
            // The metric list has 191 whole entries, 10 to 200, so index is weight minus 10; the
            // 70 default gives index 60.
            for (float i = 0; i <= 190; i++) {
                float j = 10 + i;
                int k = (int) CommonUtil.roundOrDefault(j, 1, 0);
                values.add(String.valueOf(k));
            }
            index = (int)(weight - 10);
        } else {
            // The imperial list runs from 22 to 858 in 0.5 steps (1673 entries); the index is the
            // pound value less 22, doubled.
            for (float i = 0; i <= 836; i += 0.5f) {
                float j = 22 + i;
                values.add(String.valueOf(CommonUtil.roundOrDefault(j, 1, 0)));
            }
            index = (int)((weight * UnitUtil.kgToLb - 22) / 0.5f);
        }
        index = index < 0 ? 0 : index;
        if (index >= values.size()){
            index = values.size() - 1;
        }
        DialogManager.getInstance().showSinglePickerWithTitle(this, values, index, UnitUtil.getHeightUnitName());
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onSingleValueChanged(int index1) {
                if (isMetric) {
                    // As with height, each scroll writes weight at once, so cancel keeps the last
                    // scrolled value.
                    member.setWeight(index1 + 10);
                } else {
                    member.setWeight(Float.parseFloat(""+UnitUtil.convertToMetricFloat(index1 * 0.5f + 22,10)));
                }
                refreshMeasure(2);
            }
            @Override
            public void onConfirm() {
                refreshMeasure(2);
                DialogManager.getInstance().dismissAll();
            }
            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }
    /**
     * t picks which label to rewrite: 1 is height, 2 is weight, 0 is both.
     */
    private void refreshMeasure(int t) {
        String heightUnit = "";
        String tvWeightUnit = "";
        if (!isMetric) {
            heightUnit = getString(R.string.measure_in);
            tvWeightUnit = getString(R.string.measure_lb);
        } else {
            heightUnit = getString(R.string.measure_cm);
            tvWeightUnit = getString(R.string.measure_kg);
        }
        if (t == 1 || t == 0) {
            mTvHeight.setText((int) UnitUtil.convertToImperial(member.getHeight(), 3) + " " + heightUnit);
        }
        if (t == 2 || t == 0) {
            mTvWeight.setText(CommonUtil.roundOrDefault(UnitUtil.convertToImperial(member.getWeight(), 4), 1, 0) + " " + tvWeightUnit );
        }
    }
    private void pickRelation() {
        // The picker starts at the current relation's position, or at index 0 when it is blank or
        // not in the list.
        int tempSelectedIndex = 0;
        selRelation = member.getRelation();
        if (!CommonUtil.isBlank(selRelation)) {
            for (int i = 0; i < relations.size(); i++) {
                if (selRelation.equals(relations.get(i))){
                    tempSelectedIndex = i;
                    break;
                }
            }
        }
        selRelation = relations.get(tempSelectedIndex);
        relationIndex = tempSelectedIndex;
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onSingleValueChanged(int i) {
                selRelation = relations.get(i);
                relationIndex = i;
            }

            @Override
            public void onConfirm() {
                member.setRelation(selRelation);
                mTvRelation.setText(selRelation);
                // Gender follows the relation: indexes 0, 3, 4, 6 and 8 set gender true (genders
                // index 0), and the rest set false, replacing any earlier gender choice.
                if (relationIndex == 0 || relationIndex == 3 || relationIndex == 4 || relationIndex == 6 || relationIndex == 8) {
                    genderIndex = 0;
                    member.setGender(true);
                } else {
                    genderIndex = 1;
                    member.setGender(false);
                }
                isSetedSomeInfo = true;
                mTvGender.setText(genders.get(genderIndex));
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
        DialogManager.getInstance().showSinglePicker(this, relations,tempSelectedIndex);
    }
    /**
     * Shown on back when fields are missing; the right button closes without saving, and left or
     * close keeps the user here.
     */
    private void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(AddFamilyActivity.this);
        builder.setTheme(R.style.DialogTheme);
        builder.setHeightDimenRes(R.dimen.dialog_height_450);
        builder.setWidthDimenRes(R.dimen.dialog_width_300);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_common);
        builder.setText(R.id.tv_dialog_title, getString(R.string.setpro_exit_tit));
        builder.setText(R.id.tv_left, getString(R.string.setpro_stay));
        builder.setTextBackground(R.id.tv_right, DrawableUtils.createRoundDrawable(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22f), 0, SkinCompatResources.getColor(AddFamilyActivity.this, R.color.gray6), SkinCompatResources.getColor(AddFamilyActivity.this, R.color.orange_line)));
        builder.setTextBackground(R.id.tv_left, DrawableUtils.createRoundDrawable(0, DensityUtils.dp2px(this, 22f), 0, 0, SkinCompatResources.getColor(AddFamilyActivity.this, R.color.gray2)));
        builder.setText(R.id.tv_right, getString(R.string.setpro_collect_quit));
        builder.setClickListener(R.id.tv_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)dialog.dismiss();
            }
        });
        builder.setClickListener(R.id.tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddFamilyActivity.this.finish();
            }
        });
        builder.setClickListener(R.id.iv_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)dialog.dismiss();
            }
        });
        dialog = builder.build();
        dialog.show();
    }
    /**
     * Its confirm button only dismisses and keeps editing; its cancel button dismisses and closes
     * the screen without saving.
     */
    private void showQuitDialog() {
        DialogManager.getInstance().showConfirmDialog(this, getString(R.string.setpro_exit_to_del), getString(R.string.setpro_exit_yes), getString(R.string.setpro_exit_no));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
                AddFamilyActivity.this.finish();
            }
        });
    }


    /**
     * Limits the total width of the text: a char up to 0x80 counts 1, any other counts 3, and
     * input that would pass maxWidth is cut.
     */
    private class WidthLimitFilter implements InputFilter {
        private final int maxWidth;
        public WidthLimitFilter(int maxWidth) {
            this.maxWidth = maxWidth;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            int destTotal = 0;
            int i = 0;
            int srcTotal = 0;
            //Calculate the width of the original text
            for (; i < dest.length() && destTotal <= maxWidth; ) {
                char c = dest.charAt(i++);
                if (c <= 0x80)
                    destTotal++;
                else {
                    destTotal += 3;
                }
            }
            if (destTotal > maxWidth) {
                // When the text already present is too wide, its prefix before the crossing char
                // is returned in place of the new input.
                return dest.subSequence(0, i - 1);
            }
            //Calculate the width of the entered text.
            for (i = 0; i < source.length() && srcTotal + destTotal <= maxWidth; ) {
                char c = source.charAt(i++);
                if (c <= 0x80)
                    srcTotal++;
                else {
                    srcTotal += 3;
                }
            }
            return source.subSequence(0, srcTotal + destTotal > maxWidth ? i - 1 : i);
        }
    }
}
