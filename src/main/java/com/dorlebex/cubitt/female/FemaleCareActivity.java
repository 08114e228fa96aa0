/*
 * Lets the user set a cycle length, a period length, a reminder switch and the last period start
 * date, then stores them. initData loads the saved values from preferences into the fields and
 * labels. The day pickers and the date picker change those fields through DialogManager callbacks.
 * Save requires both lengths to be nonzero. It writes the values to preferences, inserts a
 * CycleRecord, closes the screen, and when flag is 1 opens FemaleCareDateActivity.
 */
package com.dorlebex.cubitt.female;

import com.dorlebex.cubitt.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.common.data.model.entity.CycleRecord;
import app.base.AppComponent;
import app.prefs.PrefKeys;
import app.util.PrefsUtils;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FemaleCareActivity extends BaseActivity implements View.OnClickListener{
    public ImageView mBack;
    public TextView mTitle;
    public TextView mSave;

    public TextView mTvPeriodValue;
    public TextView mTvCycleValue;
    public TextView mTvDateSelected;

    public ConstraintLayout mLayoutIntro;
    public ConstraintLayout mLayoutCycle;
    public ConstraintLayout mLayoutPeriod;
    public ConstraintLayout mLayoutDate;
    public SwitchButton mSwitch;
    /**
     * The last period start date, with month 1-based (1–12), so the month name is always looked up
     * as monthName[startMonth-1].
     */
    public int startYear;
    public int startMonth;
    public int startDay;

    /**
     * Picker options "1" to "50": index i stands for the value i+1, the mapping showDayPicker
     * relies on in both directions.
     */
    public List<String> monthData = new ArrayList<>();

    /**
     * Zero means unset; the pickers only ever assign 1 to 50, and save is refused while either
     * field is still zero.
     */
    private int mPeriodNum = 0;
    private int mCycleNum = 0;

    /**
     * Read from the intent extra "flag", 0 when absent; 1 makes a successful save go on to
     * FemaleCareDateActivity.
     */
    public int flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_female_care);
        mBack = findViewByIds(R.id.back_iv_back);
        mTitle = findViewByIds(R.id.tv_title);
        mTvPeriodValue = findViewByIds(R.id.tv_period_value);
        mTvCycleValue = findViewByIds(R.id.tv_cycle_value);
        mTvDateSelected = findViewByIds(R.id.tv_date_selected);
        mSave = findViewByIds(R.id.save);
        mLayoutIntro = findViewByIds(R.id.layout_intro);
        mLayoutCycle = findViewByIds(R.id.layout_cycle);
        mLayoutPeriod = findViewByIds(R.id.layout_period);
        mLayoutDate = findViewByIds(R.id.layout_date);
        mSwitch = findViewByIds(R.id.setting_switch);
        flag = getIntent().getIntExtra("flag",0);


        mLayoutIntro.setOnClickListener(this);
        mLayoutCycle.setOnClickListener(this);
        mLayoutPeriod.setOnClickListener(this);
        mLayoutDate.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);

        initData();
        initView();
    }

    public final void initData() {
        mTitle.setText(getResources().getString(R.string.female));
        mSave.setText(getResources().getString(R.string.save));
        // Builds the 50 option strings once per onCreate, so initData must not run twice or the
        // list doubles.
        for (int i=0; i<50; i++){
            monthData.add(""+(i+1));
        }
        // Both lengths default to 0, which keeps the save check failing until the user picks
        // values.
        mCycleNum = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femaleMenstrualLength,0);//月经周期
        mPeriodNum = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femalePeriodLength,0);//经期时长

        boolean switchState = PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.femaleSwitch,false);//提醒

        mSwitch.setChecked(switchState);


        mTvCycleValue.setText(mCycleNum+getResources().getString(R.string.days));
        mTvPeriodValue.setText(mPeriodNum+getResources().getString(R.string.days));
        String [] monthName = HitFitApplication.getInstance().getResources().getStringArray(R.array.months);
        String last = PrefsUtils.getString(this,PrefKeys.femaleMenstrualLast,"");
        // The stored value is written by saveData as "yyyy-MM-dd", so split yields year, month,
        // day; a month field "03" parses to 3 and shows monthName[2].
        if (!CommonUtil.isBlank(last)&&last.contains("-")){
            String[] split = last.split("-");
            startYear = Integer.parseInt(split[0]);
            startMonth = Integer.parseInt(split[1]);
            startDay = Integer.parseInt(split[2]);
            mTvDateSelected.setText(monthName[startMonth-1] +" " + startDay + " " + startYear);
        }else {
            // With nothing stored, today's date is used; Calendar.MONTH is 0-based, hence the +1
            // to match the 1-based field.
            Calendar calendar = Calendar.getInstance();

            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH) + 1;
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
            mTvDateSelected.setText(monthName[startMonth-1] +" " + startDay + " " + startYear);
        }


    }

    public final void initView() {
        mLayoutIntro.setBackground(DrawableUtils.createBackground(0,0,0,0, SkinCompatResources.getColor(this,R.color.white)));
        mLayoutCycle.setBackground(DrawableUtils.createBackground(0,0,0,0,SkinCompatResources.getColor(this,R.color.white)));
        mLayoutPeriod.setBackground(DrawableUtils.createBackground(0,0,0,0,SkinCompatResources.getColor(this,R.color.white)));
        mLayoutDate.setBackground(DrawableUtils.createBackground(0,0,0,0,SkinCompatResources.getColor(this,R.color.white)));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_intro){
            // 介绍项不做处理
        }else if (v.getId() == R.id.layout_cycle){//选择月经周期
            showDayPicker(0);
        }else if (v.getId() == R.id.layout_period){//选择经期时长
            showDayPicker(1);
        }else if (v.getId() == R.id.layout_date){//展示日期选择器
            // Avoids opening a dialog on an activity that is already closing.
            if (!isFinishing()){
                showDatePicker();
            }

        }else if (v.getId() == R.id.back_iv_back){
            finish();
        }else if (v.getId() == R.id.save){
            // Both lengths must be chosen; otherwise a two-line dialog is shown and nothing is
            // saved.
            if (mPeriodNum!=0&&mCycleNum!=0){
                saveData();
                // finish() does not end this method, so the follow-up screen still starts;
                // saveData must run first because hasSavedCycle reads the values it just wrote.
                finish();
                if (flag==1&&hasSavedCycle()){
                    Intent intent = new Intent(FemaleCareActivity.this,FemaleCareDateActivity.class);
                    startActivity(intent);
                }

            }else {
                DialogManager.getInstance().showTwoLineDialog(this,getString(R.string.qvedingzhouqi),getString(R.string.qvedingqijianze));
            }


        }
    }

    /**
     * True only when both stored lengths are nonzero; the reminder switch value read here does not
     * affect the result.
     */
    public final boolean hasSavedCycle() {
        int cycleNum = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femaleMenstrualLength,0);//月经周期
        int periodNum = PrefsUtils.getInt(HitFitApplication.getInstance(), PrefKeys.femalePeriodLength,0);//经期时长
        boolean switchState = PrefsUtils.getBoolean(HitFitApplication.getInstance(), PrefKeys.femaleSwitch,false);//提醒
        if (cycleNum!=0&&periodNum!=0){
            return true;
        }else {
            return false;
        }
    }

    public final void saveData() {
        //月经时长
        PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.femalePeriodLength,mPeriodNum);
        //月经周期
        PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.femaleMenstrualLength,mCycleNum);
        //提醒
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), PrefKeys.femaleSwitch,mSwitch.isChecked());
        //上次月经
        Calendar calendar = Calendar.getInstance();
        // startMonth is 1-based, Calendar.MONTH is 0-based, so 3 becomes 2. The time of day left
        // from now is irrelevant because the format prints only the date.
        calendar.set(Calendar.YEAR, startYear);
        calendar.set(Calendar.MONTH, startMonth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, startDay);
        // Same "yyyy-MM-dd" layout that initData splits on "-" when the screen opens again.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

        String format = ft.format(calendar.getTime());

        PrefsUtils.putString(HitFitApplication.getInstance(), PrefKeys.femaleMenstrualLast,format);

        // 持久化保存
        CycleRecord record = new CycleRecord();
        record.setCycleDays(mCycleNum);
        record.setPeriodDays(mPeriodNum);
        record.setReminderEnabled(mSwitch.isChecked());
        record.setLastPeriodDate(format);
        // Each save builds a new CycleRecord and passes it to insert, alongside the preference
        // writes.
        AppComponent.getInstance().getCycleDao().insert(record);
    }

    // To Show the Single Wheel selector Pop up Window
    public final void showDayPicker(final int mode) {
        // Preselects the current value: a stored period of 5 gives index 4, which shows "5"; an
        // unset value stays at index 0.
        int selectedIndexIndex = 0;
        // Snapshots taken because onSingleValueChanged writes the fields live while scrolling, and
        // cancel must undo that.
        final int prevPeriodNum = mPeriodNum;
        final int prevCycleNum = mCycleNum;

        if (mode == 1 && mPeriodNum != 0) {
            selectedIndexIndex = mPeriodNum - 1;
        } else if (mode == 0 && mCycleNum != 0) {
            selectedIndexIndex = mCycleNum - 1;
        }
        // Show the wheel dialog

        DialogManager.getInstance().showSinglePicker(this,monthData, selectedIndexIndex);

        // To get the selected value/s via call back
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

            @Override
            public void onConfirm() {
                // To dismiss the opened pop up
                DialogManager.getInstance().dismissAll();

                // Checking from where is the pop up called
                if (mode == 1 && mPeriodNum == 0) {

                    // Confirming an unset value without scrolling leaves the field 0 while the
                    // wheel shows index 0, that is "1", so 1 is stored to match.
                    mPeriodNum = 1;
                }
                if (mode == 0 && mCycleNum == 0) {
                    mCycleNum = 1;
                }

                // Show the chosen value in the row the pop up was called from
                if (mode == 1) {
                    mTvPeriodValue.setText(mPeriodNum + " " + getResources().getString(R.string.days));
                } else {
                    mTvCycleValue.setText(mCycleNum + " " + getResources().getString(R.string.days));
                }
            }



            @Override
            public void onCancel() {
                // To dismiss the opened pop up
                DialogManager.getInstance().dismissAll();
                // Restores both fields, undoing any live changes made while the wheel moved.
                mPeriodNum = prevPeriodNum;
                mCycleNum = prevCycleNum;
            }

            @Override
            public void onSingleValueChanged(int value) {
                // To get the value on Select/Scroll tapping
                // Checking from where is the pop up called
                if (mode == 1) {
                    // The wheel reports an index; adding 1 turns it into the day count, so index 6
                    // means 7 days.
                    mPeriodNum = value + 1;
                } else {
                    mCycleNum = value + 1;
                }

            }
        });
    }

    public final void showDatePicker(){
        // Passes the 1-based month; onDateSelected treats the returned month as 1-based too, as
        // the monthName lookup shows.
        DialogManager.getInstance().showDatePicker(this,startYear, startMonth, startDay, 0, 1900);

        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {

            @Override
            public void onDateSelected(int year, int month, int day) {
                startYear = year;
                startDay = day;
                startMonth = month;
                String [] monthName = HitFitApplication.getInstance().getResources().getStringArray(R.array.months);
                // Only the fields and label change here; nothing is persisted until save.
                mTvDateSelected.setText(monthName[startMonth-1] +" " + startDay + " " + startYear);
            }
        });
    }
}
