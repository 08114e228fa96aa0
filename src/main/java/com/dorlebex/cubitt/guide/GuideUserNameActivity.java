/*
 * Collects the user's name as one step of the onboarding guide and then opens the birthday step.
 * onCreate wires the views and shows the clear icon only while the field holds non-blank text.
 * Pressing next checks that the name is not blank. submitName then either sends the name and
 * country to the server, when the user has a web id, or goes straight to saveData. saveData writes
 * the name and progress 1 into the local user record and opens GuideUserBirthdayActivity.
 */
package com.dorlebex.cubitt.guide;

import com.dorlebex.cubitt.R;

import android.content.Intent;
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

import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.core.base.analytics.Analytics;
import app.core.base.analytics.EventType;
import app.data.db.DataManager;
import app.data.model.UserInfo;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.config.SyncController;
import app.net.request.BaseRequest.ResultListener;
import app.user.UserApi;

import skin.support.content.res.SkinCompatResources;

/**
 * Guide Page username setup
 */

public class GuideUserNameActivity extends BaseActivity implements View.OnClickListener {


    public ImageView backImg,clearImg;
    public ConstraintLayout nameLayout;

    public EditText nameEdit;

    public TextView nextTxt,errorTxt;

    public UserInfo user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_guide_name);

        backImg  = findViewByIds(R.id.back_img);
        clearImg = findViewByIds(R.id.clear_img);
        nameLayout = findViewByIds(R.id.input_name_layout);
        nameEdit = findViewByIds(R.id.name_edit);
        nextTxt = findViewByIds(R.id.next_txt);
        errorTxt = findViewByIds(R.id.error_txt);

        clearImg.setOnClickListener(this);
        nextTxt.setOnClickListener(this);
        backImg.setOnClickListener(this);

        // The back icon is hidden here and onBackPressed is empty, so this step offers no way
        // back; the back_img branch in onClick runs only if the icon is made visible again.
        backImg.setVisibility(View.GONE);

        nameEdit.setMaxLines(1);
        // setMaxEms limits the field's width in ems, not the number of characters; only
        // setMaxLines and the blank checks constrain the text itself.
        nameEdit.setMaxEms(20);


        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the setText("") from the clear icon, so the
                // clear icon hides itself once the field is emptied.
                if (CommonUtil.isBlank(nameEdit.getText().toString())) {
                    clearImg.setVisibility(View.GONE);
                }else {
                    clearImg.setVisibility(View.VISIBLE);
                }
            }
        });


        backImg.setColorFilter(SkinCompatResources.getColor(this, R.color.toolbar_icon_color));

        initView();

        // This step sends its page-view analytics event when it is created, before any input.
        sendFirebase("guide_page_name");
    }

    /**
     * Colors come from SkinCompatResources, so the rounded backgrounds follow the active skin.
     */
    public final void initView() {

        nameLayout.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideUserNameActivity.this, R.color.bg_color1)));

        nextTxt.setBackground(DrawableUtils.createRoundRect(0, DensityUtils.dp2px(this, 10),
                0 , 0, SkinCompatResources.getColor(GuideUserNameActivity.this, R.color.button_active_color)));
    }


    /**
     * Left empty so the system back key does nothing on this step.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_img) {
            finish();
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," back ");
        }else if (view.getId() == R.id.clear_img) {
            nameEdit.setText("");
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," close input ");
        }else if (view.getId() == R.id.next_txt) {
            Analytics.getInstance().logEvent(EventType.CONNECT,"action_" + this.getLocalClassName()," proceed ");

            // A blank name shows errorTxt and sends nothing; a valid name first hides any earlier
            // error and then submits.
            if (!CommonUtil.isBlank(nameEdit.getText().toString())) {
                errorTxt.setVisibility(View.GONE);
                submitName();
            }else {
                errorTxt.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void submitName() {
        // The local user id is mapped to a server-side web id; a blank result means nothing is
        // sent to the server and the name is only saved locally.
        String userid = DataManager.getInstance().getCurrentUserId();
        String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(userid));
        if (!CommonUtil.isBlank(webId)) {
            showLoadingDialog();
            // The web id string is parsed as an int, and the country code comes from CommonUtil
            // for this activity; local data is saved only after the server accepts.
            new UserApi().setNameAndCountry(nameEdit.getText().toString(),
                    Integer.parseInt(webId), 1, CommonUtil.getCountryCode(GuideUserNameActivity.this),
                    HitFitApplication.getInstance(), new ResultListener() {
                        @Override
                        public <T> void onError(T bean) {
                            // On failure the loading dialog closes and an error dialog appears,
                            // leaving the user on this page to retry.
                            dismissLoadDialog();
                            DialogManager.getInstance().showSingleActionDialog(GuideUserNameActivity.this,getString(R.string.common_error_txt));
                            if (bean != null) {
                                Log.v("DEV_TEST","bean = " + bean.toString());
                            }
                        }

                        @Override
                        public <T> void onSuccess(T bean) {
                            saveData();
                            dismissLoadDialog();
                        }
                    });
        }else {
            saveData();

        }
    }

    public final void saveData() {
        // saveData reads the field again rather than taking a parameter, so it stores whatever the
        // field holds when the server reply arrives.
        String name = nameEdit.getText().toString();
        if (CommonUtil.isBlank(name)) {
            Toast.makeText(GuideUserNameActivity.this,"null",Toast.LENGTH_SHORT).show();

            return;
        }

        // Falls back to a default user when none is stored, so the name still has a record to go
        // into.
        user = DataManager.getInstance().getCurrentUser();
        if (user == null) {
            user = SyncController.createDefaultUser();
        }

        // Progress 1 is stored with the name; the later guide pages in this document raise it to
        // 4, 6 and 8.
        user.setProgress(1);
        user.setLastName(name);

        DataManager.getInstance().saveUser(user);

        // This activity is not finished, so it stays beneath the birthday page in the back stack.
        Intent intent = new Intent(GuideUserNameActivity.this, GuideUserBirthdayActivity.class);
        startActivity(intent);
    }
}
