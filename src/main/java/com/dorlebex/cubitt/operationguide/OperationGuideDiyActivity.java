/*
 * Shows a device-customisation walkthrough as a queue of overlay panels, each placed at a Y
 * position derived from a JSON "data" extra. onCreate parses that extra into offsets and a queue
 * of step ids, then binds all five panels. The first step appears only when the window first gains
 * focus, because placement reads the laid-out Y of anchor views. Each advance tap calls
 * showNextStep, which hides every panel, shows the next one and posts a StepEvent with that step's
 * offset. Only the confirm button ends the walkthrough, storing FIRST_DEVICE_DIY as false.
 */
package com.dorlebex.cubitt.operationguide;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.DensityUtils;
import app.dialog.DrawableUtils;
import app.core.base.device.event.StepEvent;
import app.ui.adapter.ColorAdapter;
import app.ui.adapter.OptionAdapter;
import app.dial.DialManager;
import app.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

public class OperationGuideDiyActivity extends BaseActivity implements View.OnClickListener {

    public TextView gotItButton,skipLabel,faceNextButton,faceSkipLabel,nextLabel,prevLabel,backLabel,
            faceLabel,descLabel,titleLabel,historySkipLabel,mConfirmButton;
    public ConstraintLayout pushStep;
    public ConstraintLayout faceStep,historyStep,colorStep,positionStep;
    public ImageView historyImage;
    public View positionDivider,colorDivider;
    /**
     * Step ids are consumed front to back: 0 face, 1 history, 2 color, 3 position, 4 push.
     */
    public List<Integer> stepQueue;
    /**
     * Offsets and startY come from the "data" extra and stay 0 when their key is absent.
     */
    public double pushOffset = 0;
    public double historyOffset = 0;
    public double colorOffset = 0;
    public double positionOffset = 0;
    public double startY = 0;
    /**
     * Makes sure only the first focus gain shows a step; later focus gains would otherwise advance
     * the queue on their own.
     */
    private boolean firstStepShown = false;

    /**
     * Converts using the system display density and rounds to the nearest pixel: at density 2.75,
     * 54 dp gives 148.5 + 0.5 = 149 px.
     */
    public static int dp2px(float dp) {
        float f = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * f + 0.5F);
    }

    public final void showNextStep(){
        // An empty queue leaves the current panel showing, so advance taps after the last step do
        // nothing.
        if(stepQueue.size()>0) {
            Integer index = stepQueue.remove(0);
            colorStep.setVisibility(View.INVISIBLE);
            positionStep.setVisibility(View.INVISIBLE);
            faceStep.setVisibility(View.INVISIBLE);
            pushStep.setVisibility(View.INVISIBLE);
            historyStep.setVisibility(View.INVISIBLE);
            switch (index) {
                case 4:
                    pushStep.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    // The offset is truncated to int for the event, so 120.7 is posted as 120.
                    EventBus.getDefault().post(new StepEvent((int) historyOffset));
                    historyStep.setVisibility(View.VISIBLE);
                    // Setting the panel to startY minus the anchor's own Y puts the anchor at
                    // startY plus 54 dp. For example, with startY 300 and historyImage at 80, the
                    // panel goes to 220 plus 54 dp in pixels, and the image lands at 300 plus 54
                    // dp in the parent.
                    historyStep.setY((float)(startY - historyImage.getY() + dp2px(54f)));
                    break;
                case 2:
                    EventBus.getDefault().post(new StepEvent((int) colorOffset));
                    colorStep.setVisibility(View.VISIBLE);
                    // Without the 54 dp shift, the divider itself lands exactly at startY.
                    colorStep.setY((float) (startY - colorDivider.getY()));
                    break;
                case 3:
                    EventBus.getDefault().post(new StepEvent((int) positionOffset));
                    positionStep.setVisibility(View.VISIBLE);
                    positionStep.setY((float) (startY - positionDivider.getY()));
                    break;
                case 0:
                    faceStep.setVisibility(View.VISIBLE);
                    faceStep.setY((float)(startY - faceLabel.getY() + dp2px(54f)));
                    break;
            }
        }
    }

    /**
     * Binds the push panel (step 4). Its confirm button is the one control routed to finish rather
     * than to showNextStep.
     */
    public final void bindFirstStep(){
        titleLabel = findViewById(R.id.title_label);
        descLabel = findViewById(R.id.desc_label);
        mConfirmButton = findViewById(R.id.confirm_button);

        titleLabel.setBackground(DrawableUtils.createShape(dp2px(2f),dp2px(25f),0,SkinCompatResources.getColor(this, R.color.theme_theme_color), SkinCompatResources.getColor(this, R.color.card_daily_step_bg)));
        // The push panel is placed at pushOffset plus 76 dp, independent of startY. The double sum
        // is converted through its string form: 200 + 152 at density 2 gives "352.0", which parses
        // to 352f.
        pushStep.setY(Float.parseFloat((pushOffset+dp2px(76f))+""));
        descLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,10f),0,0, SkinCompatResources.getColor(this, R.color.item_16_bg)));
        mConfirmButton.setOnClickListener(this);
    }

    public final void bindFaceStep(){
        faceNextButton = findViewById(R.id.face_next_button);
        faceSkipLabel = findViewById(R.id.face_skip_label);
        faceLabel = findViewById(R.id.face_label);

        faceLabel.setBackground(DrawableUtils.createShape(dp2px(3f),dp2px(10f),0, SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.card_diet_bg), SkinCompatResources.getColor(HitFitApplication.getInstance(), R.color.item_4_bg)));
        faceSkipLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,10f),0,0, SkinCompatResources.getColor(this, R.color.item_16_bg)));
        faceNextButton.setOnClickListener(this);
    }

    public final void bindHistoryStep(){
        gotItButton = findViewById(R.id.got_it_button);
        historySkipLabel = findViewById(R.id.history_skip_label);
        historyImage = findViewById(R.id.history_image);

        // Square screens get a 96 by 112 dp history image; all other screens get 96 by 96 dp.
        if(DialManager.getInstance().isSquareScreen()){
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) historyImage.getLayoutParams();
            layoutParams.height = dp2px(112f);
            layoutParams.width = dp2px(96f);
            historyImage.setLayoutParams(layoutParams);
        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) historyImage.getLayoutParams();
            layoutParams.height = dp2px(96f);
            layoutParams.width = dp2px(96f);
            historyImage.setLayoutParams(layoutParams);
        }

        if(DialManager.getInstance().isCircularScreen()) {
            historyImage.setBackground(DrawableUtils.createShape(dp2px(2f), dp2px(10f), 1, SkinCompatResources.getColor(this,R.color.color_focus), SkinCompatResources.getColor(this,R.color.text_white)));
        }else {
            historyImage.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this,2f), DensityUtils.dp2px(this,10f),0, SkinCompatResources.getColor(this,R.color.color_focus), SkinCompatResources.getColor(this,R.color.text_white)));
        }
        historySkipLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,10f),0,0, SkinCompatResources.getColor(this, R.color.item_16_bg)));
        gotItButton.setOnClickListener(this);
    }

    public final void bindColorStep(){
        skipLabel = findViewById(R.id.skip_label);
        backLabel = findViewById(R.id.back_label);
        // skipLabel advances the walkthrough; backLabel only receives a background and has no
        // click listener.
        skipLabel.setOnClickListener(this);

        colorDivider = findViewById(R.id.color_divider);

        // Two fixed hex color strings feed a horizontal ColorAdapter whose third constructor
        // argument is null.
        List<String> bgColors = new ArrayList<>();
        bgColors.add("E5E5E5");
        bgColors.add("393939");
        RecyclerView colorTable = findViewById(R.id.color_table);
        ColorAdapter adapter = new ColorAdapter(this, bgColors, null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorTable.setAdapter(adapter);
        colorTable.setLayoutManager(manager);
        colorTable.setItemAnimator(new DefaultItemAnimator());

        backLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,10f),0,0, SkinCompatResources.getColor(this, R.color.item_16_bg)));
        colorDivider.setBackgroundColor(SkinCompatResources.getColor(this, R.color.item_divider_line));
    }

    public final void bindPositionStep(){
        nextLabel = findViewById(R.id.next_label);
        prevLabel = findViewById(R.id.prev_label);
        nextLabel.setOnClickListener(this);

        positionDivider = findViewById(R.id.position_divider);

        RecyclerView installPosition = findViewById(R.id.position_table);
        List<String> optionList = new ArrayList<>();
        // Devices with extended GUI support offer four rows (a tip plus left, right and inner).
        // Other devices offer three rows, using an alternative text for the right side.
        if(DialManager.getInstance().isExtGuiSupported()) {
            optionList.add(getString(R.string.edit_device_position_tip));
            optionList.add(getString(R.string.edit_device_position_left));
            optionList.add(getString(R.string.edit_device_position_right));
            optionList.add(getString(R.string.edit_device_position_inner));
        }else{
            optionList.add(getString(R.string.edit_device_position_tip));
            optionList.add(getString(R.string.edit_device_position_left));
            optionList.add(getString(R.string.edit_device_position_right_alt));
        }
        OptionAdapter adapter = new OptionAdapter(optionList, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        installPosition.setAdapter(adapter);

        installPosition.setLayoutManager(manager);
        installPosition.setItemAnimator(new DefaultItemAnimator());
        // A view cache size of 0 makes scrolled-off rows go back through the adapter to be
        // rebound, instead of being reused straight from the cache.
        installPosition.setItemViewCacheSize(0);

        // Row taps are accepted but have no effect; only nextLabel advances from this step.
        adapter.setOnItemClickListener(new OptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        prevLabel.setBackground(DrawableUtils.createShape(0, DensityUtils.dp2px(this,10f),0,0, SkinCompatResources.getColor(this, R.color.item_16_bg)));
        positionDivider.setBackgroundColor(SkinCompatResources.getColor(this, R.color.item_divider_line));

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.confirm_button){
            // FIRST_DEVICE_DIY is stored as false, and StepEvent(0) is posted on exit, after the
            // per-step offsets posted by showNextStep.
            PrefsUtils.putBoolean(this,"FIRST_DEVICE_DIY",false);
            EventBus.getDefault().post(new StepEvent(0));
            finish();
        }else{
            // Every other control given this listener (face next, got it, color skip, position
            // next) advances exactly one step.
            showNextStep();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while BaseActivity's onCreate
        // runs.
        skipPortraitLock = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_step);
        pushStep = findViewById(R.id.push_step);
        faceStep = findViewById(R.id.face_step);
        historyStep = findViewById(R.id.history_step);
        colorStep = findViewById(R.id.color_step);
        positionStep = findViewById(R.id.position_step);

        // Each key present in the "data" extra queues its step; "start" is the reference Y offset.
        stepQueue = new ArrayList<>();
        // Keys are checked in a fixed order, so the queue runs face, history, color, position,
        // push whatever order the JSON uses. A missing or malformed extra throws and is caught
        // here, keeping whatever was queued so far; the views are still bound afterwards.
        try {
            String data = getIntent().getStringExtra("data");
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("face")){
                stepQueue.add(0);
            }
            // startY adds no step to the queue.
            if(jsonObject.has("start")){
                startY = jsonObject.getDouble("start");
            }
            if(jsonObject.has("history")){
                historyOffset = jsonObject.getDouble("history");
                stepQueue.add(1);
            }
            if(jsonObject.has("color")){
                colorOffset = jsonObject.getDouble("color");
                stepQueue.add(2);
            }
            if(jsonObject.has("position")){
                positionOffset = jsonObject.getDouble("position");
                stepQueue.add(3);
            }
            if(jsonObject.has("push")){
                pushOffset = jsonObject.getDouble("push");
                stepQueue.add(4);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // All binds run before the first focus-driven showNextStep, which needs faceLabel,
        // historyImage and both dividers to be set.
        bindFaceStep();
        bindHistoryStep();
        bindColorStep();
        bindPositionStep();
        bindFirstStep();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // getY values only reflect real positions once layout has run, which is why the first step
        // waits for window focus instead of showing from onCreate.
        if (hasFocus && !firstStepShown) {
            firstStepShown = true;
            showNextStep();
        }
    }

    /**
     * Back is swallowed, so the walkthrough can only be left through the confirm button.
     */
    @Override
    public void onBackPressed() {

    }
}
