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

    public EditText et1, et2, et3;
    public ConstraintLayout cl1, cl2, cl3;

    public ImageView iv_back;

    public TextView tv_title, tv_action, tv_hint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_reset_password);
        et1 = (EditText) findViewByIds(R.id.edt_password1);
        et2 = (EditText) findViewByIds(R.id.edt_password2);
        et3 = (EditText) findViewByIds(R.id.edt_password3);
        cl1 = (ConstraintLayout) findViewByIds(R.id.cl_pwd_number1);
        cl2 = (ConstraintLayout) findViewByIds(R.id.cl_pwd_number2);
        cl3 = (ConstraintLayout) findViewByIds(R.id.cl_pwd_number3);
        iv_back = (ImageView) findViewByIds(R.id.back_icon);
        tv_title = (TextView) findViewByIds(R.id.tv_title);
        tv_action = (TextView) findViewByIds(R.id.tv_action);
        tv_hint = (TextView) findViewByIds(R.id.tv_hint);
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
        et1.setTypeface(Typeface.DEFAULT);
        et1.setSelected(true);
        setPwdDisplay(et1);
        et1.setTransformationMethod(new PasswordTransformationMethod());
        et2.setTypeface(Typeface.DEFAULT);
        et2.setTransformationMethod(new PasswordTransformationMethod());
        et3.setTypeface(Typeface.DEFAULT);
        et3.setTransformationMethod(new PasswordTransformationMethod());
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_icon) {
            finish();
        } else if (view.getId() == R.id.tv_action) {
            if (CommonUtil.isBlank(et1.getText().toString()) || CommonUtil.isBlank(et2.getText().toString())
                    || CommonUtil.isBlank(et3.getText().toString())) {
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.password_can_not_empty));
            } else if (et1.getText().toString().equals(et2.getText().toString())) {
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.new_password_can_not_equal_to_old_password));
            } else {
                if (!et2.getText().toString().equals(et3.getText().toString())) {
                    tv_hint.setText(getString(R.string.passwords_not_match));
                    tv_hint.setVisibility(View.VISIBLE);
                } else {
                    showLoadingDialog();
                    verifyOldPassword();
                }
            }
        }
    }

    public final void verifyOldPassword(){
        UserInfo user = DataManager.getInstance().getMainUser();
        String webIdOfUser =  DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));

        if (!CommonUtil.isBlank(webIdOfUser)){
            new UserApi().getUser(Integer.parseInt(webIdOfUser), new BaseRequest.ResultListener() {
                @Override
                public <T> void onSuccess(T t) {
                    UserResponse re = (UserResponse) t;
                    if (re!=null){
                        UserData data = re.getData2();
                        if (data!=null){
                            String password = data.getPassword();
                            String s = CommonUtil.md5(et1.getText().toString());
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



    public final void changePassword(){
        String s = CommonUtil.md5(et2.getText().toString());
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
            finish();
        }
    }

    public final void setPwdDisplay(EditText et1) {
        if (!et1.isSelected()) {
            et1.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            et1.setSelection(et1.getText().toString()
                    .length());

        } else {
            et1.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            et1.setSelection(et1.getText().toString()
                    .length());

        }

    }


    public void setPwdDisplay1(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            et1
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            et1.setSelection(et1.getText().toString()
                    .length());

        } else {
            et1
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            et1.setSelection(et1.getText().toString()
                    .length());

        }

    }

    public void setPwdDisplay2(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            et2
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            et2.setSelection(et2.getText().toString()
                    .length());

        } else {
            et2
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            et2.setSelection(et2.getText().toString()
                    .length());

        }

    }

    public void setPwdDisplay3(View v) {
        v.setSelected(!v.isSelected());
        if (v.isSelected()) {
            et3
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
            et3.setSelection(et3.getText().toString()
                    .length());

        } else {
            et3
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
            et3.setSelection(et3.getText().toString()
                    .length());
        }

    }

}
