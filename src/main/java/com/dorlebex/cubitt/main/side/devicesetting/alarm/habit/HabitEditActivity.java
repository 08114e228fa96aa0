/*
 * Shows one habit record passed in by intent: its completion percentage, counts, repeat days as a
 * seven-column grid, time window, message and an enable switch. onCreate binds and styles the
 * views, reads the record and calls initView, which fills every view from the shared habitData
 * field. The settings panel opens HabitSettingActivity through resultLauncher. Its result either
 * closes this screen on a delete flag or swaps in an edited record and reruns initView. Toggling
 * the switch writes the flag into habitData, saves it and uploads through HabitStore.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.devicesetting.alarm.habit.view.HabitProgressView;
import com.dorlebex.cubitt.main.view.common.SwitchButton;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.calendar.HabitStore;
import app.calendar.WeekHeaderAdapter;
import app.calendar.model.AchievementRecord;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HabitEditActivity extends BaseActivity {

    public View maxAchievedPanel;
    public View settingPanel;
    public View tipPanel;
    public View startTimePanel;
    public View endTimePanel;

    /**
     * Current record. Every view reads from it, and it is replaced wholesale when the settings
     * screen returns an edited copy.
     */
    public AchievementRecord habitData;
    public ImageView backButton;
    public ImageView tipButton;
    public ImageView iconImage;
    public RecyclerView weekRecycler;
    public WeekHeaderAdapter weekAdapter;
    public HabitProgressView progressView;
    public List<String> weekDays;
    public TextView percentText, messageText;
    public TextView maxAchievedText;
    public TextView achievedText;
    public TextView allDayText;
    public TextView repeatText;
    public TextView startTimeText;
    public TextView endTimeText;
    public SwitchButton enableSwitch;
    /**
     * 刷新数据
     */
    public ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            // A delete flag of 1 takes precedence over any returned "data". With neither, or with
            // no result intent at all, the screen keeps its current record unchanged.
            if(result.getData()!=null && result.getData().getIntExtra("delete",0)==1){
                //删除了
                finish();
            }else if(result.getData()!=null && result.getData().getSerializableExtra("data")!=null){
                // The returned record replaces habitData before the refresh, so the switch
                // listener and the next settings launch work on the edited copy.
                habitData= (AchievementRecord) result.getData().getSerializableExtra("data");
                if(habitData!=null){
                    refreshView(HabitEditActivity.this);
                }
            }

        }
    });

    /**
     * Static entry point that reruns initView on the given activity. The result callback uses it
     * to redraw after an edit.
     */
    public static void refreshView(HabitEditActivity activity){
        activity.initView();
    }
    /**
     * Expects one character per day, '1' or '0'. Each character becomes one adapter item, so a
     * seven-character string fills one row of the seven-column grid. A new adapter and layout
     * manager are created on every call, replacing the previous ones.
     */
    public final void initWeekView(String repeat){
        weekDays=new ArrayList<>();
        char[] dayAttr=repeat.toCharArray();
        for(int i=0;i<dayAttr.length;i++){
            weekDays.add(String.valueOf(dayAttr[i]));
        }
        // Day clicks are ignored, so the grid is display only.
        weekAdapter = new WeekHeaderAdapter(this, weekDays, new WeekHeaderAdapter.OnDayClickListener() {
            @Override
            public void itemClick(int position) {
            }
        });
        // 第一个参数是：有多少列, 第二个参数是：瀑布流的方向 , 上下滑动使用 VERTICAL
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
        weekRecycler.setLayoutManager(staggeredGridLayoutManager);
        // 设置item的增加和删除动画
        weekRecycler.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        weekRecycler.setAdapter(weekAdapter);
    }
    /**
     * Fills every view from habitData, so it must run only after onCreate has bound the views and
     * habitData is non-null.
     */
    public final void initView(){
        // 重复位补足七位，首位不变，其余倒序
        String harr=Integer.toBinaryString(habitData.getAchievtedRepeat()>>1);
        // Padding happens only when the binary string is shorter than seven characters; longer
        // strings are used as they are.
        int addcount=7-harr.length();
        for(int i=0;i<addcount;i++){
            harr="0"+harr;
        }
        char[] habitCharArr=harr.toCharArray();
        StringBuilder stringBuilder=new StringBuilder();
        // Index 0 stays first, then the indices from the end down to 1 follow, so "0000011"
        // becomes "0110000".
        for(int i=0;i<habitCharArr.length;i++){
            if(i==0){
                stringBuilder.append(String.valueOf(habitCharArr[i]));
            }else{
                stringBuilder.append(String.valueOf(habitCharArr[habitCharArr.length-i]));
            }
        }
        initWeekView(stringBuilder.toString());
        int percent=0;
        if(habitData.getAllDay()==0){
            percent=0;
        }else{
            // The percentage is an integer rounded down: 3 achieved of 7 days gives 300/7 = 42.
            // The zero-total case is handled above so this division never divides by zero.
            percent =habitData.getAchievted()*100/habitData.getAllDay();
        }
        percentText.setText(percent+"%");
        achievedText.setText(String.valueOf(habitData.getAchievted()));
        allDayText.setText(String.valueOf(habitData.getAllDay()));
        iconImage.setImageDrawable(HabitStore.getInstance().getIconDrawable(habitData));
        progressView.setProgress(percent);
        // A blank custom message falls back to the label for the habit type, which is empty for
        // unknown types.
        if(CommonUtil.isBlank(habitData.getMessage())){
            messageText.setText(getTypeName(habitData.getType()));
        }else{
            messageText.setText(habitData.getMessage());

        }
        maxAchievedText.setText(String.valueOf(habitData.getMaxAchieveted()));
        repeatText.setText(HabitStore.getInstance().formatLastAchieved(habitData));
        startTimeText.setText(DateUtil.formatSecondsAsClock(habitData.getStartTime()));
        endTimeText.setText(DateUtil.formatSecondsAsClock(habitData.getEndTime()));
        enableSwitch.setChecked(habitData.isEnable());
        // The listener is attached after setChecked. Each change is saved locally first and then
        // uploaded through HabitStore.
        enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton btn, boolean isChecked) {
                habitData.setEnable(isChecked);
                HabitStore.getInstance().saveHabit(habitData);
                HabitStore.getInstance().uploadHabits();
            }
        });
        // The click listener is wired here rather than in onCreate, so the settings panel only
        // responds once a record has been shown.
        settingPanel.setOnClickListener(v -> openSettings(v));
    }

    /**
     * Sends the current record under "data" and launches through resultLauncher, so the edited or
     * deleted outcome comes back to the callback above.
     */
    private void openSettings(View view) {
        Intent intent=new Intent(this,HabitSettingActivity.class);
        intent.putExtra("data",habitData);
        resultLauncher.launch(intent);

    }
    private void goBack(View view){
        finish();
    }
    /**
     * Started without a result, so returning from the tip screen leaves this record untouched.
     */
    private void openTip(View view){
        Intent intent=new Intent(this,HabitTipActivity.class);
        startActivity(intent);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //增加中间布局
        addContentView(R.layout.activity_habit_edit);
        maxAchievedPanel = findViewByIds(R.id.my_achievement_panel);
        settingPanel=findViewByIds(R.id.edit_setting);
        tipPanel=findViewByIds(R.id.main_tips);
        startTimePanel=findViewByIds(R.id.start_time);
        endTimePanel=findViewByIds(R.id.end_time);
        weekRecycler = findViewByIds(R.id.habit_repeat_recycler);
        progressView=findViewByIds(R.id.habit_progress);
        percentText=findViewByIds(R.id.habit_percent_text);
        iconImage=findViewByIds(R.id.habit_bg_image);
        achievedText=findViewByIds(R.id.achievted_text);
        allDayText=findViewByIds(R.id.all_achievted_text);
        maxAchievedText=findViewByIds(R.id.my_achievement_text);
        repeatText=findViewByIds(R.id.habit_repeats_text);
        startTimeText=findViewByIds(R.id.start_time_text);
        endTimeText=findViewByIds(R.id.end_time_text);
        enableSwitch=findViewByIds(R.id.switch1);
        backButton = findViewByIds(R.id.back_button);
        backButton.setColorFilter(SkinCompatResources.getColor(this,R.color.colorWhite));
        backButton.setOnClickListener(v -> goBack(v));
        messageText=findViewByIds(R.id.habit_message);
        tipButton=findViewByIds(R.id.button_tip);
        // The tip button is made visible explicitly here.
        tipButton.setVisibility(View.VISIBLE);
        tipButton.setImageDrawable(SkinCompatResources.getDrawable(this,R.drawable.icon_tip));
        tipButton.setOnClickListener(v -> openTip(v));
        // The achievement panel gets its own colors. The settings and end-time panels share one
        // style, and the start-time and tip panels share another.
        maxAchievedPanel.setBackground(DrawableUtils
                .createBackground(DensityUtils.dp2px(this, 5.0F),
                        DensityUtils.dp2px(this, 10.0F), 0,
                        SkinCompatResources.getColor(this, R.color.colorAchievementPanel), SkinCompatResources.getColor(this, R.color.colorBlack)));
        settingPanel.setBackground(DrawableUtils
                .createBackground(DensityUtils.dp2px(this, 1.0F),
                        DensityUtils.dp2px(this, 10.0F), 0,
                        SkinCompatResources.getColor(this, R.color.colorPrimaryLight), SkinCompatResources.getColor(this, R.color.colorBlack)));
        endTimePanel.setBackground(DrawableUtils
                .createBackground(DensityUtils.dp2px(this, 1.0F),
                        DensityUtils.dp2px(this, 10.0F), 0,
                        SkinCompatResources.getColor(this, R.color.colorPrimaryLight), SkinCompatResources.getColor(this, R.color.colorBlack)));
        startTimePanel.setBackground(DrawableUtils
                .createBackground(DensityUtils.dp2px(this, 1.0F),
                        DensityUtils.dp2px(this, 20.0F), 0,
                        SkinCompatResources.getColor(this, R.color.colorWhiteLight), SkinCompatResources.getColor(this, R.color.colorWhite58)));
        tipPanel.setBackground(DrawableUtils
                .createBackground(DensityUtils.dp2px(this, 1.0F),
                        DensityUtils.dp2px(this, 20.0F), 0,
                        SkinCompatResources.getColor(this, R.color.colorWhiteLight), SkinCompatResources.getColor(this, R.color.colorWhite58)));
        //接收传值
        habitData = (AchievementRecord) getIntent().getSerializableExtra("ALARM_OPERATION_VALUE");
        // Without a record under "ALARM_OPERATION_VALUE", the views keep their layout defaults and
        // the settings panel stays without a click handler.
        if (habitData == null) {
            return;
        }
        initView();
    }
    /**
     * Maps types 1 to 3 to localized messages from the application resources. Any other type
     * yields an empty string.
     */
    public final String getTypeName(int type){
        String typeName="";
        switch (type){
            case 1:
                typeName= HitFitApplication.getInstance().getResources().getString(R.string.habit_clock_message);
                break;
            case 2:
                typeName= HitFitApplication.getInstance().getResources().getString(R.string.habit_count_message);
                break;
            case 3:
                typeName= HitFitApplication.getInstance().getResources().getString(R.string.habit_shoeslaces_message);
                break;
            default:
                break;
        }
        return typeName;
    }
}
