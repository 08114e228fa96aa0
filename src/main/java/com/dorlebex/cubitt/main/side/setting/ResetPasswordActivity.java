/*
 * Changes the signed-in user's password over the network. onClick checks that all three fields are
 * non-blank, that the new password differs from the old one, and that it matches the confirmation;
 * it then shows a loading dialog and calls verifyOldPassword. That method fetches the user record
 * by the web id mapped from the local user id and compares its stored password with the MD5 of the
 * old-password field. On a match it hands off to changePassword, which sends the MD5 of the new
 * password. The setPwdDisplay methods switch a field between masked and plain text and leave the
 * cursor at the end.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest;
import app.user.UserApi;
import app.core.net.request.user.model.UserData;
import app.core.net.request.user.model.UserResponse;

import skin.support.content.res.SkinCompatResources;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Old, new and confirmation fields, each placed in cl1, cl2 and cl3 in that order; the three
     * containers get the same rounded skin-colored background.
     */
    public EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    public ConstraintLayout cl1, cl2, cl3;

    public ImageView iv_back;

    /**
     * tv_hint is made visible when the new and confirmation passwords differ.
     */
    public TextView tv_title, tv_action, tv_hint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_reset_password);
        oldPasswordEdit = findViewByIds(R.id.edt_password1);
        newPasswordEdit = findViewByIds(R.id.edt_password2);
        confirmPasswordEdit = findViewByIds(R.id.edt_password3);
        cl1 = findViewByIds(R.id.cl_pwd_number1);
        cl2 = findViewByIds(R.id.cl_pwd_number2);
        cl3 = findViewByIds(R.id.cl_pwd_number3);
        iv_back = findViewByIds(R.id.back_icon);
        tv_title = findViewByIds(R.id.tv_title);
        tv_action = findViewByIds(R.id.tv_action);
        tv_hint = findViewByIds(R.id.tv_hint);
        iv_back.setOnClickListener(this);
        tv_action.setOnClickListener(this);
        tv_title.setText(getString(R.string.reset_password));

        tv_action.setBackground(DrawableUtils.getRoundRectDrawable(0, DensityUtils.dp2px(this, 10), 0,
                0, SkinCompatResources.getColor(this, R.color.color_f2212127)));

        cl1.setBackground(DrawableUtils.getRoundRectDrawable(0, DensityUtils.dp2px(ResetPasswordActivity.this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.color_ff444450)));
        cl2.setBackground(DrawableUtils.getRoundRectDrawable(0, DensityUtils.dp2px(ResetPasswordActivity.this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.color_ff444450)));
        cl3.setBackground(DrawableUtils.getRoundRectDrawable(0, DensityUtils.dp2px(ResetPasswordActivity.this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.color_ff444450)));
        oldPasswordEdit.setTypeface(Typeface.DEFAULT);
        // Marking the field selected makes setPwdDisplay take its masking branch.
        oldPasswordEdit.setSelected(true);
        setPwdDisplay(oldPasswordEdit);
        // A new PasswordTransformationMethod then replaces the shared instance set by
        // setPwdDisplay; both mask the text.
        oldPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordEdit.setTypeface(Typeface.DEFAULT);
        newPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordEdit.setTypeface(Typeface.DEFAULT);
        confirmPasswordEdit.setTransformationMethod(new PasswordTransformationMethod());
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_icon) {
            finish();
        } else if (view.getId() == R.id.tv_action) {
            // Checks run in order: any blank field, then new equal to old, then new not equal to
            // confirmation. For example, old "abc" and new "abc" gives the same-password dialog,
            // while new "abc1" with confirmation "abc2" shows the hint and sends no request.
            if (CommonUtil.isBlank(oldPasswordEdit.getText().toString()) || CommonUtil.isBlank(newPasswordEdit.getText().toString())
                    || CommonUtil.isBlank(confirmPasswordEdit.getText().toString())) {
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.password_can_not_empty));
            } else if (oldPasswordEdit.getText().toString().equals(newPasswordEdit.getText().toString())) {
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.new_password_can_not_equal_to_old_password));
            } else {
                if (!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    tv_hint.setText(getString(R.string.passwords_not_match));
                    tv_hint.setVisibility(View.VISIBLE);
                } else {
                    // Each callback path in verifyOldPassword and changePassword dismisses this
                    // dialog.
                    showLoadingDialog();
                    verifyOldPassword();
                }
            }
        }
    }

    public final void verifyOldPassword(){
        UserInfo user = DataManager.getInstance().getMainUser();
        // The local user id is mapped to the server id; a blank result skips the request,
        // dismisses the dialog and closes the screen.
        String webIdOfUser =  DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));

        if (!CommonUtil.isBlank(webIdOfUser)){
            // Integer.parseInt turns the stored id string into the request argument.
            new UserApi().getUser(Integer.parseInt(webIdOfUser), new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T t) {
                    // A null response, null data or hash mismatch all fall through to the
                    // wrong-password dialog. Only a match returns early into changePassword, which
                    // leaves the loading dialog open for the second request.
                    UserResponse re = (UserResponse) t;
                    if (re!=null){
                        UserData data = re.getData2();
                        if (data!=null){
                            String password = data.getPassword();
                            String s = CommonUtil.md5(oldPasswordEdit.getText().toString());
                            // The comparison uses String.equals, so the stored value and the
                            // computed hash must match exactly, letter case included.
                            if (password.equals(s)){
                                changePassword();
                                return;
                            }
                        }

                    }
                    dismissLoadDialog();
                    DialogManager.getInstance().showSingleActionDialog(ResetPasswordActivity.this, getString(R.string.current_password_is_wrong));
                }

                @Override
                public <T> void onError(T t) {
                    showRequestFailDialog(t);
                    dismissLoadDialog();
                }
            });
        }else {
            dismissLoadDialog();
            finish();
        }
    }



    /**
     * Uses the same web id lookup as verifyOldPassword. On success it shows a toast and closes the
     * screen; on error it shows the request failure and keeps the screen open so the user can
     * retry.
     */
    public final void changePassword(){
        String s = CommonUtil.md5(newPasswordEdit.getText().toString());
        UserInfo user = DataManager.getInstance().getMainUser();
        String webIdOfUser =  DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));

        if (!CommonUtil.isBlank(webIdOfUser)){
            new UserApi().setPassword(s, Integer.parseInt(webIdOfUser), this, new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T data) {
                    dismissLoadDialog();
                    Toast.makeText(ResetPasswordActivity.this, getString(R.string.reset_password_successfully), Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public <T> void onError(T data) {
                    dismissLoadDialog();
                    showRequestFailDialog(data);
                }
            });
        }else {
            // A blank id closes the screen without sending a request.
            finish();
        }
    }

    /**
     * Masking follows the field's own selected state: selected means masked and unselected means
     * plain text. Either way the cursor moves to the text length, so it sits after the last
     * character.
     */
    public final void setPwdDisplay(EditText passwordEdit) {
        if (!passwordEdit.isSelected()) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            passwordEdit.setSelection(passwordEdit.getText().toString()
                    .length());

        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            passwordEdit.setSelection(passwordEdit.getText().toString()
                    .length());

        }

    }


    public void setPwdDisplay1(View v) {
        // The tapped view's state is flipped first and read afterwards: selected shows the old
        // password in plain text and unselected masks it. This is the opposite sense from
        // setPwdDisplay, which reads the field's state instead.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            oldPasswordEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString()
                    .length());

        } else {
            oldPasswordEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().toString()
                    .length());

        }

    }

    public void setPwdDisplay2(View v) {
        // Same toggle as setPwdDisplay1, applied to newPasswordEdit and driven by the tapped
        // view's state.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            newPasswordEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString()
                    .length());

        } else {
            newPasswordEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            newPasswordEdit.setSelection(newPasswordEdit.getText().toString()
                    .length());

        }

    }

    public void setPwdDisplay3(View v) {
        // Same toggle as setPwdDisplay1, applied to confirmPasswordEdit and driven by the tapped
        // view's state.
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            confirmPasswordEdit
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString()
                    .length());

        } else {
            confirmPasswordEdit
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString()
                    .length());
        }

    }

}
