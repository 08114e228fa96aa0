/*
 * Shows the family screen: a header for the active user (name, relation, bound device, status
 * icon, avatar) above a list of the other family members. At creation the active user comes from
 * the stored "CURRENT_MEMBER_USER_ID" preference, falling back to DataManager's current user and
 * then the main user. The family list is then fetched for the main user, and the server records
 * are merged into local storage. initData rebuilds both the list and the header from local data.
 * Adapter callbacks route delete, switch and edit back here, and switching swaps the chosen member
 * with the active user and saves the choice.
 */
package com.dorlebex.cubitt.main.side.family;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.scan.ScanActivity;
import com.dorlebex.cubitt.common.view.DeleteRecyclerView;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.prefs.PrefKeys;
import app.data.db.DataManager;
import app.util.PrefsUtils;
import app.core.common.util.ScreenUtils;
import app.data.model.DeviceInfo;
import app.data.model.UserInfo;
import core.kit.app.common.dialog.custom.CustomDialogBuilder;
import app.config.SyncController;
import app.member.ui.MemberListAdapter;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;
import app.core.net.request.user.bean.FamilyListResponse;
import app.core.net.request.user.bean.FamilyMember;
import app.base.AppComponent;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FamilyActivity extends BaseActivity implements View.OnClickListener, MemberListAdapter.MemberActionListener {
    /**
     * User shown in the header; a blank memberId marks the main account, and initData, initView
     * and delete all branch on that test.
     */
    public UserInfo currentUser;

    public DeleteRecyclerView recyclerView;
    public ImageView backButton;
    public TextView titleView;
    public TextView avatarLetterView;
    public TextView nameView;
    public ImageView avatarView;
    public TextView deviceNameView;
    public TextView deviceIdView;
    public TextView editButton;
    public TextView addMemberButton;
    public ImageView statusIcon;

    /**
     * Set true in onResume and false in onStop, so it stays true while the activity is paused but
     * still visible; the switch handler for a member with a bound device returns early while it is
     * false.
     */
    public boolean resumed;
    /**
     * Backing list handed to the adapter at creation; the code only mutates it in place (clear,
     * add, remove) and then calls notifyDataSetChanged.
     */
    public List<UserInfo> members = new ArrayList<>();
    public MemberListAdapter adapter;
    /**
     * Last dialog built by showMemberMenu, kept so its confirm, cancel and close buttons can
     * dismiss it.
     */
    public Dialog actionDialog;

    /**
     * Starts true and is set false only when a family-list fetch fails while the activity is
     * running; after that onResume no longer refetches or rebuilds.
     */
    public boolean needRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_family);

        recyclerView = findViewByIds(R.id.recycler);
        backButton = findViewByIds(R.id.iv_back);
        findViewByIds(R.id.layout_current_user);
        titleView = findViewByIds(R.id.tv_title);
        avatarLetterView = findViewByIds(R.id.iv_avatar_tag);
        avatarView = findViewByIds(R.id.ivIcon);
        statusIcon = findViewByIds(R.id.iv_status);
        nameView = findViewByIds(R.id.tv_name);
        editButton = findViewByIds(R.id.tv_edit);
        addMemberButton = findViewByIds(R.id.tv_add_member);
        deviceNameView = findViewByIds(R.id.tv_device);
        deviceIdView = findViewByIds(R.id.tv_device_id);
        findViewByIds(R.id.ll_add_member_bottom_tip);

        titleView.setText(getString(R.string.profile));
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        addMemberButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setViewIndexWidth(3);
        recyclerView.setItemSwipe(false);

        // The activity is passed as the MemberActionListener, so row actions come back through
        // delete, switchClick and editClick.
        adapter = new MemberListAdapter(this, members, this);
        recyclerView.setAdapter(adapter);

        addMemberButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 10), 0, 0,
                SkinCompatResources.getColor(this, R.color.color_FAFAFA)));

        // A blank stored member ID means no member has been chosen, so DataManager's current user
        // is used; otherwise the stored ID is loaded, and a null result falls through to the
        // main-user fallback below.
        if (CommonUtil.isBlank(PrefsUtils.getString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", ""))) {
            currentUser = DataManager.getInstance().getCurrentUser();
        } else {
            currentUser = DataManager.getInstance().loadUser(
                    PrefsUtils.getString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", ""));
        }
        if (currentUser == null) {
            currentUser = DataManager.getInstance().getMainUser();
        }

        // The fetch uses the main user rather than currentUser, because getFamilyList links every
        // fetched record to the user it is given through memberId, and initData expects members to
        // point at the main account.
        getFamilyList(DataManager.getInstance().getMainUser());
        sendFirebase("family_page");

        // This second background, with a 22dp radius, replaces the 10dp one set earlier in this
        // method.
        addMemberButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22), 0, 0,
                SkinCompatResources.getColor(this, R.color.color_FAFAFA)));
    }

    /**
     * Rows with a blank memberId are the main account; they get a refusal dialog and no request is
     * sent.
     */
    @Override
    public void delete(UserInfo user) {
        if (CommonUtil.isBlank(user.getMemberId())) {
            DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.mainuser_cant_del));
            return;
        }
        deleteFamily(user);
    }

    /**
     * Switching is not immediate; the user must confirm in the dialog from showMemberMenu.
     */
    @Override
    public void switchClick(UserInfo user) {
        showMemberMenu(user);
    }

    /**
     * Passes the tapped row's ID as "user_id", the same extra the header's edit button uses for
     * currentUser.
     */
    @Override
    public void editClick(UserInfo user) {
        Intent intent = new Intent(FamilyActivity.this, AddFamilyActivity.class);
        intent.putExtra("user_id", user.getUserId());
        startActivity(intent);
    }

    /**
     * Rebuilds members around currentUser from local data only. If currentUser is the main
     * account, the list is all of its members. Otherwise the main user (loaded through
     * currentUser's memberId) goes first, followed by that main user's members minus currentUser.
     * Example: main M with members A and B, current A, gives [M, B]. If the main user cannot be
     * loaded, the list stays empty.
     */
    public final void initData() {
        members.clear();

        if (CommonUtil.isBlank(currentUser.getMemberId())) {
            List<UserInfo> mem = DataManager.getInstance().getMemberUsers(currentUser.getUserId());
            members.addAll(mem);
        } else {
            UserInfo mainUser = DataManager.getInstance().loadUser(currentUser.getMemberId());
            if (mainUser != null) {
                members.add(0, mainUser);
                List<UserInfo> mem = DataManager.getInstance().getMemberUsers(mainUser.getUserId());
                for (UserInfo item : mem) {
                    // Skips currentUser, since it is already shown in the header rather than in
                    // the list.
                    if (!item.getUserId().equals(currentUser.getUserId())) {
                        members.add(item);
                    }
                }
            }
        }
        // The adapter is notified before initView so the list and the header reflect the same
        // currentUser.
        adapter.notifyDataSetChanged();
        initView();
    }

    /**
     * Fills the header from currentUser. The name gets a "(main user)" suffix or the relation, and
     * the edit button is hidden for the main account. Device fields show the bound device or "not
     * bound" in both places. The status icon follows SyncController. The avatar shows the icon URL
     * through Glide, or else the upper-cased first letter of the last name; for example "smith"
     * shows "S".
     */
    public final void initView() {
        if (CommonUtil.isBlank(currentUser.getMemberId())) {
            nameView.setText(currentUser.getLastName() + "(" + getString(R.string.mainuser) + ")");
            editButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            nameView.setText(currentUser.getLastName() + "(" + currentUser.getRelation() + ")");
        }
        DeviceInfo deviceInfo = DataManager.getInstance().findBoundDevice(currentUser.getUserId());
        if (deviceInfo != null) {
            deviceNameView.setText(deviceInfo.getDeviceName());
            deviceIdView.setText(deviceInfo.getDeviceId());
        } else {
            deviceNameView.setText(getString(R.string.not_bound));
            deviceIdView.setText(getString(R.string.not_bound));
        }
        if (SyncController.getInstance().isTypeTwo()) {
            statusIcon.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 15),
                    1, SkinCompatResources.getColor(this, R.color.color_5AE69D), SkinCompatResources.getColor(this, R.color.color_2AD689)));
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setColorFilter(SkinCompatResources.getColor(this, R.color.color_0aa969));
        } else {
            statusIcon.setVisibility(View.GONE);
        }
        // Exactly one of avatarView and avatarLetterView is visible at a time; when the last name
        // is blank the letter view is shown but keeps its earlier text and background.
        if (!CommonUtil.isBlank(currentUser.getIconUrl())) {
            avatarView.setVisibility(View.VISIBLE);
            avatarLetterView.setVisibility(View.INVISIBLE);

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(35.0F, HitFitApplication.getInstance())));
            Glide.with(HitFitApplication.getInstance()).load(currentUser.getIconUrl())
                    .apply(options).into(avatarView);
        } else {
            avatarView.setVisibility(View.INVISIBLE);
            avatarLetterView.setVisibility(View.VISIBLE);

            if (!CommonUtil.isBlank(currentUser.getLastName())) {
                avatarLetterView.setText(currentUser.getLastName().toUpperCase().substring(0, 1));
                avatarLetterView.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 35), 1, 0,
                        SkinCompatResources.getColor(this, R.color.color_FAFAFA)));
            }
        }
    }

    /**
     * Needs the user's server ID; a blank one shows the network error dialog and returns before
     * any request or loading dialog. The ID must be numeric, because Integer.parseInt throws on
     * anything else.
     */
    public void deleteFamily(final UserInfo userInfo) {
        String memberId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userInfo.getUserId()));
        if (CommonUtil.isBlank(memberId)) {
            DialogManager.getInstance().showSingleActionDialog(FamilyActivity.this, getString(R.string.net_error));
            dismissLoadDialog();
            return;
        }
        showLoadingDialog();
        new UserApi().removeFamilyMember(Integer.parseInt(memberId), new ResultListener() {
            @Override
            public <T> void onSuccess(T response) {
                DataManager.getInstance().deleteUser(userInfo);
                recyclerView.closeMenu();
                initData();
                dismissLoadDialog();
            }

            @Override
            public <T> void onError(T response) {
                // Error code 2002 also removes the local record and rebuilds the list, yet the
                // network error dialog is still shown afterwards for every error, including 2002.
                try {
                    if (response != null && response instanceof BaseResponse) {
                        BaseResponse baseResponse = (BaseResponse) response;
                        if (baseResponse.getCode() == 2002) {
                            DataManager.getInstance().deleteUser(userInfo);
                            recyclerView.closeMenu();
                            initData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "onFail: ");
                DialogManager.getInstance().showSingleActionDialog(FamilyActivity.this, getString(R.string.net_error));
                dismissLoadDialog();
            }
        });
    }

    /**
     * Fetches the family of the given user and merges it into local storage. If the user has no
     * server ID, nothing happens: no loading dialog and no initData call. It is called from
     * onCreate and from onResume, so a first start sends two requests.
     */
    public void getFamilyList(UserInfo user) {
        String memberId = DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));
        if (!CommonUtil.isBlank(memberId)) {
            showLoadingDialog();
            new UserApi().getFamilyList(Integer.parseInt(memberId), new ResultListener() {
                @Override
                public <T> void onSuccess(T response) {
                    // A null response skips the merge but still reaches initData, so the list is
                    // rebuilt from whatever is stored locally.
                    FamilyListResponse familyListResponse = (FamilyListResponse) response;
                    if (familyListResponse != null) {
                        List<FamilyMember> data = familyListResponse.getData2();
                        if (data != null) {
                            // Each server member is keyed locally by its account string as the
                            // user ID, and memberId is set to the given user's ID, which links it
                            // to that account for initData.
                            for (FamilyMember item : data) {
                                UserInfo userInfo = DataManager.getInstance().loadUser(item.getAccount() + "");
                                if (null == userInfo) {
                                    // New local record, filled entirely from the server. Gender
                                    // "1" maps to true, and birth is passed to java.sql.Date as
                                    // epoch milliseconds. Float.parseFloat throws on a null or
                                    // non-numeric weight or height, and a null gender throws too;
                                    // any of these ends the callback before initData runs.
                                    userInfo = new UserInfo();
                                    userInfo.setUserId(String.valueOf(item.getAccount()));
                                    userInfo.setWebId(String.valueOf(item.getId()));
                                    userInfo.setMemberId(user.getUserId());
                                    userInfo.setMetricUnit(item.getMetric());
                                    userInfo.setWeight(Float.parseFloat(item.getWeight()));
                                    userInfo.setHeight(Float.parseFloat(item.getHeight()));
                                    userInfo.setTempUnit(item.getTempUnit());
                                    userInfo.setAccount(item.getAccount());
                                    userInfo.setIconUrl(item.getHeadUrl());
                                    userInfo.setLastName(item.getLastName());
                                    userInfo.setGender(item.getGender().equals("1"));
                                    userInfo.setRelation(item.getRelation());
                                    userInfo.setBirthday(new Date(item.getBirth()));
                                    userInfo.setEmail(item.getAccount());
                                    DataManager.getInstance().saveUser(userInfo);
                                } else {
                                    // An existing record keeps its locally stored profile (name,
                                    // weight, avatar and so on); only its ID, server ID, account,
                                    // email and family link are refreshed.
                                    userInfo.setUserId(String.valueOf(item.getAccount()));
                                    userInfo.setWebId(String.valueOf(item.getId()));
                                    userInfo.setMemberId(user.getUserId());
                                    userInfo.setEmail(item.getAccount());
                                    userInfo.setAccount(String.valueOf(item.getAccount()));
                                    DataManager.getInstance().saveUser(userInfo);
                                }
                            }
                        }
                    }

                    initData();

                    dismissLoadDialog();
                }

                @Override
                public <T> void onError(T response) {
                    // The failure dialog, the list rebuild and the needRefresh change happen only
                    // while activityRun is true, but the loading dialog is dismissed in every
                    // case.
                    Log.d(TAG, "onFail: ");
                    if (activityRun) {
                        needRefresh = false;
                        showRequestFailDialog(response);
                        initData();
                    }
                    dismissLoadDialog();
                }
            });
        }
    }

    /**
     * Asks the user to bind a device only when the active user has none; this runs after a switch.
     */
    public final void checkDeviceBound() {
        DeviceInfo deviceInfo = DataManager.getInstance().findBoundDevice(currentUser.getUserId());
        if (deviceInfo == null) {
            showScanDialog();
        }
    }

    /**
     * Closes every open DialogManager dialog first, so the bind prompt is the only one showing.
     * Confirming reads currentUser at that moment and opens ScanActivity with "from"="family" and
     * that user's ID as "member". Request code 1002 is the one onActivityResult checks. The other
     * callback methods only delegate to the interface defaults.
     */
    public final void showScanDialog() {
        DialogManager.getInstance().dismissAll();
        DialogManager.getInstance().showConfirmDialog(this,
                getString(R.string.scan_bound_trip),
                getString(R.string.not_now), getString(R.string.bound_device));
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(FamilyActivity.this, ScanActivity.class);
                intent.putExtra("from", "family");
                intent.putExtra("member", currentUser.getUserId());
                startActivityForResult(intent, 1002);
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onWheelValuesChanged(int i, int i1) {
                DialogManager.DialogCallback.super.onWheelValuesChanged(i, i1);
            }

            @Override
            public void onSingleValueChanged(int i) {
                DialogManager.DialogCallback.super.onSingleValueChanged(i);
            }

            @Override
            public void onChoiceSelected(boolean b) {
                DialogManager.DialogCallback.super.onChoiceSelected(b);
            }

            @Override
            public void onDateSelected(int i, int i1, int i2) {
                DialogManager.DialogCallback.super.onDateSelected(i, i1, i2);
            }

            @Override
            public void dismiss() {
                DialogManager.DialogCallback.super.dismiss();
            }

            @Override
            public void onSecondaryAction(boolean b) {
                DialogManager.DialogCallback.super.onSecondaryAction(b);
            }

            @Override
            public void onCheckedChange(boolean b) {
                DialogManager.DialogCallback.super.onCheckedChange(b);
            }

            @Override
            public void onPickerConfirm(int i, int i1) {
                DialogManager.DialogCallback.super.onPickerConfirm(i, i1);
            }
        });
    }

    /**
     * Builds a non-cancelable confirmation dialog, so it closes only through its confirm, cancel
     * or close buttons, all of which dismiss actionDialog. The confirm button is the view with ID
     * tv_delete, relabelled "confirm" and given a green background.
     */
    public final void showMemberMenu(final UserInfo user) {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTheme(R.style.Dialog);

        builder.setHeightRes(R.dimen.y130);
        builder.setWidthRes(R.dimen.x248);

        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_set_current_user);

        builder.setText(R.id.tv_tip, getString(R.string.user_use_tip));
        builder.setText(R.id.tv_cancel, getString(R.string.cancel));

        builder.setTextBackground(R.id.tv_delete,
                DrawableUtils.createBackground(DensityUtils.dp2px(this, 1), DensityUtils.dp2px(this, 22), 0,
                        SkinCompatResources.getColor(this, R.color.color_5AE69D),
                        SkinCompatResources.getColor(this, R.color.color_7ABA15)));
        builder.setTextBackground(R.id.tv_cancel,
                DrawableUtils.createBackground(0, DensityUtils.dp2px(this, 22), 0, 0,
                        SkinCompatResources.getColor(this, R.color.color_FAFAFA)));

        builder.setText(R.id.tv_delete, getString(R.string.confirm));
        builder.setClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches below run the same switch and delayed sync. The only difference is
                // that a member with a bound device is not switched while resumed is false.
                if (null != actionDialog) {
                    actionDialog.dismiss();
                }
                showLoadingDialog();

                if (null != DataManager.getInstance().findBoundDevice(user.getUserId())) {
                    if (!resumed) {
                        return;
                    }
                    switchUser(user);
                    // After 2500 ms the active device, as DataManager reports it at that moment,
                    // is synced by its ID. Whether or not a device exists, the loading dialog
                    // shown above is closed.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
                            if (null != deviceInfo) {
                                AppComponent.getInstance().getModule().syncDevice(deviceInfo.getDeviceId());
                            }
                            dismissLoadDialog();
                        }
                    }, 2500);
                } else {
                    switchUser(user);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
                            if (null != deviceInfo) {
                                AppComponent.getInstance().getModule().syncDevice(deviceInfo.getDeviceId());
                            }
                            dismissLoadDialog();
                        }
                    }, 2500);
                }
            }
        });
        builder.setClickListener(R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionDialog) {
                    actionDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.dialog_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionDialog) {
                    actionDialog.dismiss();
                }
            }
        });
        actionDialog = builder.build();
        actionDialog.show();
    }

    /**
     * Swaps the chosen member with currentUser. The match is removed, the old currentUser is
     * inserted at index 0, and the match becomes current. Example: current M with list [A, B],
     * switch to B, gives list [M, A] and current B. With no match, the list and currentUser stay
     * as they are, but the steps below still run with the given user's ID.
     */
    public final void switchUser(UserInfo user) {
        for (int i = 0; i < members.size(); i++) {
            UserInfo userInfo = members.get(i);
            if (user.getUserId().equals(userInfo.getUserId())) {
                members.remove(userInfo);
                adapter.notifyDataSetChanged();
                members.add(0, currentUser);
                currentUser = userInfo;
                break;
            }
        }
        adapter.notifyDataSetChanged();

        // A null ID is stored as an empty string, which makes onCreate fall back to DataManager's
        // current user next time.
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", user.getUserId() == null ? "" : user.getUserId());
        Log.d("devtrace", "switchUser: ** ");
        // Clears the stored push-watch position and resets module state before the bound device is
        // refreshed and checked for the new user.
        PrefsUtils.putObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue, null);
        AppComponent.getInstance().getModule().resetState();
        SyncController.getInstance().updateBoundDevice();
        checkDeviceBound();
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from the scan started with 1002 (Activity.RESULT_FIRST_USER) shows
        // the scan error dialog; every other result is ignored.
        if (requestCode == 1002 && resultCode == 0x01) {
            DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.scan_error));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Edits the user shown in the header, passing its ID as "user_id".
            case R.id.tv_edit:
                Intent intent = new Intent(FamilyActivity.this, AddFamilyActivity.class);
                intent.putExtra("user_id", currentUser.getUserId());
                startActivity(intent);
                break;
            case R.id.tv_add_member:
                // The cap counts only list entries, which never include the user in the header.
                // With three entries the refusal dialog is shown, and its callback's confirm does
                // nothing.
                if (members.size() >= 3) {
                    DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.cant_add_more));
                    DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            DialogManager.DialogCallback.super.onCancel();
                        }

                        @Override
                        public void onWheelValuesChanged(int i, int i1) {
                            DialogManager.DialogCallback.super.onWheelValuesChanged(i, i1);
                        }

                        @Override
                        public void onSingleValueChanged(int i) {
                            DialogManager.DialogCallback.super.onSingleValueChanged(i);
                        }

                        @Override
                        public void onChoiceSelected(boolean b) {
                            DialogManager.DialogCallback.super.onChoiceSelected(b);
                        }

                        @Override
                        public void onDateSelected(int i, int i1, int i2) {
                            DialogManager.DialogCallback.super.onDateSelected(i, i1, i2);
                        }

                        @Override
                        public void dismiss() {
                            DialogManager.DialogCallback.super.dismiss();
                        }

                        @Override
                        public void onSecondaryAction(boolean b) {
                            DialogManager.DialogCallback.super.onSecondaryAction(b);
                        }

                        @Override
                        public void onCheckedChange(boolean b) {
                            DialogManager.DialogCallback.super.onCheckedChange(b);
                        }

                        @Override
                        public void onPickerConfirm(int i, int i1) {
                            DialogManager.DialogCallback.super.onPickerConfirm(i, i1);
                        }
                    });
                } else {
                    // Opening the form without a "user_id" extra is what separates adding a member
                    // from editing one.
                    startActivity(new Intent(FamilyActivity.this, AddFamilyActivity.class));
                }
                break;
        }
    }

    @Override
    public void onElegant(int what, Object obj) {
        super.onElegant(what, obj);
        if (what == 32) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SyncController.getInstance().isTypeTwo()) {
                        statusIcon.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(FamilyActivity.this, 1), DensityUtils.dp2px(FamilyActivity.this, 15),
                                1, SkinCompatResources.getColor(FamilyActivity.this, R.color.color_5AE69D), SkinCompatResources.getColor(FamilyActivity.this, R.color.color_2AD689)));
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setColorFilter(SkinCompatResources.getColor(FamilyActivity.this, R.color.color_0aa969));
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                }
            });
        } else if (what == 25) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (SyncController.getInstance().isTypeTwo()) {
                        statusIcon.setBackground(DrawableUtils.createBackground(DensityUtils.dp2px(FamilyActivity.this, 1), DensityUtils.dp2px(FamilyActivity.this, 15),
                                1, SkinCompatResources.getColor(FamilyActivity.this, R.color.color_5AE69D), SkinCompatResources.getColor(FamilyActivity.this, R.color.color_2AD689)));
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setColorFilter(SkinCompatResources.getColor(FamilyActivity.this, R.color.color_0aa969));
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Clearing resumed here, not in onPause, blocks member switches only once the activity is no
     * longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        Log.d("devtrace", "onStop: ");
    }

    /**
     * Rebuilds from local data right away, while the fetch is still running; the response then
     * calls initData again with the merged records.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("devtrace", "onResume: ");
        resumed = true;
        if (needRefresh) {
            getFamilyList(DataManager.getInstance().getMainUser());
            initData();
        }
    }
}
