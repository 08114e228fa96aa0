/*
 * Lets the user choose male or female, starting from the value ProfileHelper reports. Option
 * clicks change isMale and swap the check marks. Save returns the choice to the calling screen as
 * a result instead of storing it, so the caller handles any persistence.
 */
package com.dorlebex.cubitt.main.side.devicesetting.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.habit.ui.ProfileHelper;

public class SettingGenderActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created in onCreate. Only isMale is read from it, to set the starting choice.
     */
    public ProfileHelper genderInfo;

    public TextView maleOption;
    public TextView femaleOption;
    public ImageView maleCheck;
    public ImageView femaleCheck;
    public ImageView backButton;
    public TextView saveButton;
    public TextView titleText;

    public boolean isMale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.setting_gender_activity_layout);

        genderInfo = new ProfileHelper();

        // The male and female rows use the layout's unit_metric and unit_imperial ids, and onClick
        // matches on the same ids.
        maleOption = findViewByIds(R.id.unit_metric);
        femaleOption = findViewByIds(R.id.unit_imperial);
        maleCheck = findViewByIds(R.id.check_metric);
        femaleCheck = findViewByIds(R.id.check_imperial);
        backButton = findViewByIds(R.id.back_button);
        titleText = findViewByIds(R.id.title_text);
        saveButton = findViewByIds(R.id.save_button);
        saveButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.personal_info_sex));
        saveButton.setText(getString(R.string.save));

        // Register click listeners
        maleOption.setOnClickListener(this);
        femaleOption.setOnClickListener(this);

        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        // Must run after the check views are bound, since it sets their visibility.
        initData();
    }

    /**
     * Copies the helper's gender into isMale and shows the matching check, keeping the two checks
     * opposite.
     */
    public final void initData(){
        isMale = genderInfo.isMale();

        maleCheck.setVisibility(isMale ? View.VISIBLE : View.INVISIBLE);
        femaleCheck.setVisibility(isMale ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unit_metric:
                isMale = true;
                maleCheck.setVisibility(isMale ? View.VISIBLE : View.INVISIBLE);
                femaleCheck.setVisibility(isMale ? View.INVISIBLE : View.VISIBLE);
                break;
            case R.id.unit_imperial:
                isMale = false;
                maleCheck.setVisibility(isMale ? View.VISIBLE : View.INVISIBLE);
                femaleCheck.setVisibility(isMale ? View.INVISIBLE : View.VISIBLE);
                break;

            case R.id.back_button:
                finish();
                break;
            case R.id.save_button:
                saveGender();
                break;

        }
    }

    /**
     * Returns result code 1 with the boolean under "data", where true means male. Leaving with
     * back sets no result, so the caller gets Android's default cancelled result.
     */
    public final void saveGender(){
        Intent intent = new Intent();
        intent.putExtra("data", isMale);
        setResult(1,intent);
        finish();
    }
}
