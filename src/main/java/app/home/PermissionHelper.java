package app.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog2.CustomDialog;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.side.devicesetting.message.MessagePushActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Requests runtime permissions and shows two dialogs, keeping one reference for each so they can
 * be dismissed later.
 */
public class PermissionHelper {

    public CustomDialog permissionDialog;
    public CustomDialog pushDialog;

    public List<String> requiredPermissions = new ArrayList<>();

    /** 申请核心权限 */
    public void requestCorePermissions(Activity activity) {
        // All permissions are asked for in one request. Granting does nothing here. A denial only
        // leads somewhere when it is permanent ("never"), in which case the settings dialog is
        // shown for those permissions.
        XXPermissions.with(activity)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .permission(Permission.READ_SMS)
                .permission(Permission.READ_PHONE_STATE)
                .permission(Permission.READ_CALL_LOG)
                .permission(Permission.READ_CONTACTS)
                .permission(Permission.SEND_SMS)
                .permission(Permission.ANSWER_PHONE_CALLS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showSettingsDialog(activity, permissions);
                        }
                    }
                });
    }



    /** 是否仍缺关键权限 */
    public boolean hasMissingPermissions(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
            return true;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED)
            return true;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return true;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED)
            return true;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            return true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED)
                return true;
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                return true;
        }
        return false;
    }

    /** 关闭弹窗 */
    public void dismissDialogs() {
        // permissionDialog is dismissed but kept, while pushDialog is cleared so the next
        // showPushDialog builds a new one.
        if (permissionDialog != null) permissionDialog.dismiss();
        if (pushDialog != null) {
            pushDialog.dismiss();
            pushDialog = null;
        }
    }

    /** 申请蓝牙相关权限 */
    public void requestBluetoothPermissions(Activity activity) {
        // The Bluetooth connect and scan permissions are added only from Android 12 (API 31).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requiredPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            requiredPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
        }
        // The list is a field that is not cleared here, so each call on API 31+ appends both names
        // again, and any earlier entries are requested too.
        if (requiredPermissions.size() > 0) {
            // The result reaches the activity's onRequestPermissionsResult with request code 2001.
            ActivityCompat.requestPermissions(activity,
                    requiredPermissions.toArray(new String[0]), 2001);
        }
    }

    /** 推送通知弹窗 */
    public void showPushDialog(Activity activity) {
        // The dialog is built once and reused until dismissDialogs clears it. Its click handlers
        // keep the first activity passed in, even when a later call passes another.
        if (pushDialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTheme(R.style.AlertDialog);
            builder.setHeightDimenRes(R.dimen.px420);
            builder.setWidthDimenRes(R.dimen.px630);
            builder.setCancelable(false);
            builder.setContentLayout(R.layout.dialog_titlecontent2_v2);

            builder.setText(R.id.tv_title,
                    activity.getResources().getString(R.string.no_session_dialog));

            builder.setText(R.id.btn_back,
                    activity.getResources().getString(R.string.profile_bt_cancel));

            builder.setTextBackground(R.id.btn_final, DrawableUtils.createShape(
                    DensityUtils.dp2px(activity, 1),
                    DensityUtils.dp2px(activity, 22),
                    Color.TRANSPARENT,
                    SkinCompatResources.getColor(activity, R.color.black2),
                    SkinCompatResources.getColor(activity, R.color.btn_next)));

            builder.setTextBackground(R.id.btn_back, DrawableUtils.createShape(
                    0,
                    DensityUtils.dp2px(activity, 22),
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    SkinCompatResources.getColor(activity, R.color.palette_bgcolor)));

            builder.setText(R.id.btn_final,
                    activity.getResources().getString(R.string.got_it));

            // The cancel-labelled button both closes the dialog and opens MessagePushActivity. The
            // confirm and close buttons only close it.
            builder.setClickListener(R.id.btn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pushDialog != null) {
                        pushDialog.dismiss();
                    }
                    Intent intent=new Intent(activity, MessagePushActivity.class);
                    activity.startActivity(intent);
                }
            });
            builder.setClickListener(R.id.btn_final, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pushDialog != null) {
                        pushDialog.dismiss();
                    }
                }
            });
            builder.setClickListener(R.id.img_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pushDialog != null) {
                        pushDialog.dismiss();
                    }
                }
            });
            pushDialog = builder.build();
        }

        // show is called only when the dialog is not already visible, so repeated calls do not
        // stack it.
        if (pushDialog != null && !pushDialog.isShowing()) {
            pushDialog.show();
        }
    }

    /**
     * Builds a new dialog on every call and replaces the field, so an earlier one still showing
     * can no longer be reached by dismissDialogs.
     */
    public final void showSettingsDialog(Activity activity, List<String> permissions) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTheme(R.style.AlertDialog);
        builder.setHeightDimenRes(R.dimen.px420);
        builder.setWidthDimenRes(R.dimen.px630);
        builder.setCancelable(false);
        builder.setContentLayout(R.layout.dialog_titlecontent2_v2);

        builder.setText(R.id.tv_title,
                activity.getResources().getString(R.string.profile_pop_message3));
        builder.setText(R.id.btn_back,
                activity.getResources().getString(R.string.profile_bt_cancel));
        builder.setTextBackground(R.id.btn_final, DrawableUtils.createShape(
                DensityUtils.dp2px(activity, 1),
                DensityUtils.dp2px(activity, 22),
                Color.TRANSPARENT,
                SkinCompatResources.getColor(activity, R.color.black2),
                SkinCompatResources.getColor(activity, R.color.btn_next)));
        builder.setTextBackground(R.id.btn_back, DrawableUtils.createShape(
                0,
                DensityUtils.dp2px(activity, 22),
                Color.TRANSPARENT,
                Color.TRANSPARENT,
                SkinCompatResources.getColor(activity, R.color.palette_bgcolor)));
        builder.setText(R.id.btn_final,
                activity.getResources().getString(R.string.got_it));
        builder.setClickListener(R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handlers read the field at click time, so they dismiss the newest dialog, which
                // may not be the one that was clicked.
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                // Opens the system permission settings page for the permissions that were denied.
                XXPermissions.startPermissionActivity(activity, permissions);
            }
        });
        builder.setClickListener(R.id.btn_final, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            }
        });
        builder.setClickListener(R.id.img_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
            }
        });

        permissionDialog = builder.build();
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }
}
