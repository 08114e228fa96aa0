/*
 * Lets the user pick an alarm habit label in one of three ways and returns it to the caller: typed
 * text, a saved history entry, or one of three built-in habit types. msgSelect records the active
 * mode: 0 is input, 1 is history and 2 is type. The text watcher, the touch listener and both
 * itemClick callbacks switch this mode and clear the other lists' highlight. initView builds both
 * lists and wires the listeners, and onClick reads msgSelect on save to build the result intent.
 * Typed labels are kept newest first as a JSON array in preferences and reloaded on the next open.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.habit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.util.PrefsUtils;
import app.core.main.ui.page.setting.alarm.habit.adapter.HabitLabelAdapter;
import app.core.main.ui.page.setting.alarm.habit.adapter.HabitTypeAdapter;
import com.watch.core.ui.main.setting.alarm.habit.event.HabitMessage;
import app.core.main.ui.page.setting.alarm.habit.model.HabitTypeItem;
import app.dialog.CommonUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements both adapter listeners and the click listener itself, so the two adapters and the
 * back and save views all report to this instance.
 */
public class WatchHabitLabelActivity extends BaseActivity implements HabitTypeAdapter.HabitTypeClickListener, HabitLabelAdapter.HabitHistoryListener, View.OnClickListener {
    public ImageView backLogo;
    public TextView titleTv;
    public TextView editMsgTx;
    public View unitRelativeLayout;

    public RecyclerView historyRy;

    public RecyclerView labelRy;//习惯类型Recycler
    public HabitTypeAdapter habitTypeAdapter;//习惯类型adapter
    public HabitLabelAdapter historyAdapter;//历史记录adapter
    public EditText editMsgEx;
    /**
     * Saved labels, newest first, loaded from the SAVE_DIY_HABIT preference and backing
     * historyAdapter; onClick edits it in place before saving it again.
     */
    public List<String> historyList = new ArrayList<>();

    public int msgType = 0;//选中数据的序号
    /**
     * The three built-in habit types in display order; the type adapter's positions index into
     * this list in itemClick(int).
     */
    public List<HabitTypeItem> data = new ArrayList<>();
    public int msgSelect = 2;  //0:输入 1:历史记录 2:习惯类型
    /**
     * Set false only around the programmatic setText("") calls in the itemClick methods, so
     * beforeTextChanged does not treat clearing the field as the user switching to input mode.
     */
    public boolean isReset = true;


    //测量文本的字节数，用于限定EditText的长度
    public class ByteLengthFilter implements InputFilter {
        public final int maxLength; // 允许的最大字节长度

        public ByteLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        /**
         * Counts a char up to 0x80 as one byte and any other as three, over dest outside dstart..dend.
         * Source is cut before the first char that would pass maxLength. With 30 and 27 already
         * used, "中a" becomes "中": 27+3=30 fits, and the 'a' would make 31.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // destByteLength counts only the part of dest that is kept: chars at indices
            // dstart..dend-1 are being replaced, and the skip test on the already incremented
            // index leaves exactly those out.
            int destByteLength = 0;
            int destIndex = 0;

            // 遍历目标字符串，计算已存在的字节长度
            while (destByteLength <= maxLength && destIndex < dest.length()) {
                char c = dest.charAt(destIndex++);
                if (destIndex > dstart && destIndex <= dend) continue;
                destByteLength += (c <= 0x80) ? 1 : 3; // 简单处理中文字符为3字节，英文为1字节
                // 注意：这里只是一个粗略的实现，更精确的字节计算应该考虑实际的字符编码
            }

            // 如果已存在的字节长度超过限制，拒绝新添加的字符
            if (destByteLength > maxLength) {
                return dest.subSequence(0, destIndex - 1);
            }

            // 计算source（用户输入的字符串）的字节长度
            int sourceByteLength = 0;
            int i = 0;
            // The loop stops as soon as the total passes maxLength, so i ends one past the first
            // char that did not fit; the i - 1 below drops just that char.
            while (destByteLength + sourceByteLength <= maxLength && i < source.length()) {
                char c = source.charAt(i++);
                sourceByteLength += (c <= 0x80) ? 1 : 3; // 同样地，简单处理中文字符为3字节
            }

            // 如果source的字节长度超过剩余可用的字节长度，则截取source
            return source.subSequence(0, (destByteLength + sourceByteLength > maxLength) ? i - 1 : i);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.alarm_unit_activity);
        editMsgTx = findViewByIds(R.id.unit_help_tv);
        titleTv = findViewByIds(R.id.title_tv);
        backLogo = findViewByIds(R.id.back_logo);
        backLogo.setColorFilter(SkinCompatResources.getColor(this,R.color.skin_color_s));
        historyRy = findViewByIds(R.id.history_rv);
        unitRelativeLayout = findViewByIds(R.id.unit_have_layout);
        labelRy = findViewByIds(R.id.unit_rv);
        editMsgEx = findViewByIds(R.id.edtInput);
        backLogo.setOnClickListener(this);
        editMsgTx.setOnClickListener(this);
        // Builds the input area's background from two dp sizes and two skin colours, so it follows
        // the current skin.
        unitRelativeLayout.setBackground(DrawableUtils.createShape(DensityUtils.dp2px(this, 1f), DensityUtils.dp2px(this, 10f), 0, SkinCompatResources.getColor(this, R.color.skin_unit_history_bg), SkinCompatResources.getColor(this, R.color.skin_color_c)));
        // initView uses every view found above, so it must run last.
        initView();
    }

    /**
     * Maps a type code to its label: 3, 1 and 2 give habit_type_1, habit_type_2 and habit_type_3,
     * matching the pairs built in initView. Any other code, including the 0 used when no type is
     * selected, gives an empty string.
     */
    public final String getMsgType(int type){
        switch (type) {
            case 3:{
                return  HitFitApplication.getInstance().getResources().getString(R.string.habit_type_1);
            }
            case 1:{
                return  HitFitApplication.getInstance().getResources().getString(R.string.habit_type_2);
            }
            case 2:{
                return  HitFitApplication.getInstance().getResources().getString(R.string.habit_type_3);
            }
        }
        return "";
    }


    public final void initView() {
        // Codes do not follow position order: position 0 holds code 3, position 1 holds code 1 and
        // position 2 holds code 2.
        data = new ArrayList<>();
        data.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.habit_type_1),3));
        data.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.habit_type_2),1));
        data.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.habit_type_3),2));
        Intent intent = getIntent();
        String textData = HitFitApplication.getInstance().getString(R.string.habit_type_2);
        int selectType=1;
        // The defaults apply only when there is no intent; with one, a missing "Message" extra
        // gives null and a missing "type" extra gives 1.
        if(intent != null){
            textData = intent.getStringExtra("Message");
            selectType = intent.getIntExtra("type", 1);
        }
        if (selectType == 1) {//type为1时默认选中历史记录
            this.msgSelect = 1;
        }
        // selectType is also handed to the type adapter as its starting highlight.
        habitTypeAdapter = new HabitTypeAdapter(this, data, this,selectType);
        labelRy.setAdapter(habitTypeAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        labelRy.setLayoutManager(linearLayoutManager);
        androidx.recyclerview.widget.DefaultItemAnimator shopAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        labelRy.setItemAnimator(shopAnimator);

        editMsgTx.setText(getString(R.string.text_save));
        titleTv.setText(getString(R.string.text_habit));
        InputFilter[] filters = new InputFilter[]{new ByteLengthFilter(30)}; //限制大概10个中文字
        editMsgEx.setFilters(filters);

        // Stored JSON array of earlier typed labels; it is parsed further down, after the
        // listeners are set.
        String offlineMessage_SLEEP_MEDICINE = PrefsUtils.getString(HitFitApplication.getInstance(), "SAVE_DIY_HABIT", "");

        editMsgEx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Programmatic clears from itemClick set isReset false first, so they keep the
                // type or history selection.
                if (!isReset) {
                    return;
                }
                msgSelect = 0;//选中输入模式
                if (historyAdapter != null) {
                    historyAdapter.setSelectPosition(-1);
                }
                //取消习惯类型的选中状态
                habitTypeAdapter.setSelectType(0);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of chars inserted; a pure deletion such as a backspace has
                // count 0 and leaves msgType as it was.
                if (count != 0) {
                    msgType = 0;
                    msgSelect = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editMsgEx.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap delivers at least a down event and an up event, so each time the count
                // reaches 2 both highlights clear and input mode starts; the counter then restarts
                // from 0.
                if ((++mOnTouchCount) == 2) {
                    mOnTouchCount = 0;
                    if (habitTypeAdapter != null)
                        habitTypeAdapter.setSelectType(0);
                    if (historyAdapter != null) {
                        historyAdapter.setSelectPosition(-1);
                    }
                    msgSelect = 0;
                }

                // Returning false leaves the event to the EditText, so focus and cursor handling
                // still happen.
                return false;
            }

            int mOnTouchCount = 0;
        });

        // Malformed JSON throws here; the catch leaves historyList with whatever was added before
        // the failure.
        try {
            JSONArray jsonArray = new JSONArray(offlineMessage_SLEEP_MEDICINE);
            for (int k = 0; k < jsonArray.length(); k++) {
                this.historyList.add(jsonArray.getString(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // historyAdapter is created only when there is history, which is why the other methods
        // check it for null.
        if (historyList == null || historyList.size() == 0) {
            historyRy.setVisibility(View.GONE);
        } else {
            historyRy.setVisibility(View.VISIBLE);

            historyAdapter = new HabitLabelAdapter(this,historyList,this);
            historyRy.setAdapter(historyAdapter);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
            historyRy.setLayoutManager(linearLayoutManager1);
            androidx.recyclerview.widget.DefaultItemAnimator shopAnimator1 = new androidx.recyclerview.widget.DefaultItemAnimator();
            historyRy.setItemAnimator(shopAnimator1);
            // Highlights the entry matching the caller's "Message" text when the screen was opened
            // in history mode.
            if (selectType==1) historyAdapter.setSelectText(textData);
        }

    }


    @Override
    public void itemClick(int position) {
        // Called by the type adapter: it stores the tapped type's code as msgType and switches to
        // type mode (2).
        int value = data.get(position).getType();
        this.msgType = value;
        habitTypeAdapter.setSelectType(data.get(position).getType());

        if (historyAdapter != null) {
            historyAdapter.setSelectPosition(-1);
        }
        msgSelect = 2;
        // With isReset false the watcher ignores the clear below, so mode 2 survives setText.
        isReset = false;
        editMsgEx.setText("");
        editMsgEx.clearFocus();
        isReset = true;
    }

    @Override
    public void itemClick(int position, int value) {
        // Called by the history adapter. Value 1 selects the entry at position and sets msgType to
        // 0, so the result carries only the text; any other value just refreshes the list.
        if (value == 1) {
            historyAdapter.setSelectPosition(position);
            habitTypeAdapter.setSelectType(0);
            msgType = 0;
            msgSelect = 1;
            isReset = false;
            editMsgEx.setText("");
            isReset = true;
            editMsgEx.clearFocus();
        } else {
            historyAdapter.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_logo: {
                finish();
                break;
            }
            // Save: the result is built from whichever mode msgSelect holds.
            case R.id.unit_help_tv: {
                HabitMessage msgInput = new HabitMessage();
                // Input mode rejects blank text with a dialog and returns without finishing the
                // screen.
                if (msgSelect == 0) {
                    if (editMsgEx.getText() == null || CommonUtil.isBlank(editMsgEx.getText().toString())) {
                        DialogManager.getInstance().showSingleActionDialog(this,  getString(R.string.ai_msg90));
                        return;
                    }
                    msgInput.setMessageType(editMsgEx.getText().toString());
                    if (this.historyList == null) {
                        this.historyList = new ArrayList<>();
                    }

                    // Walks backwards so that removing a duplicate does not shift entries still to
                    // be checked; the text then moves to the front instead of appearing twice.
                    for (int k = this.historyList.size() - 1; k >= 0; k--) {
                        if (editMsgEx.getText().toString().equals(this.historyList.get(k))) {
                            this.historyList.remove(k);
                        }
                    }
                    this.historyList.add(0, editMsgEx.getText().toString());
                    // A save adds at most one new item, so removing one keeps the list at 10. For
                    // example, 10 old labels plus a new one gives 11, and the oldest (the last) is
                    // dropped.
                    if (this.historyList.size() > 10) {
                        this.historyList.remove(this.historyList.size() - 1);
                    }
                    Gson gsonHelper = new Gson();
                    // Written in the same JSON array format that initView parses back.
                    PrefsUtils.putString(HitFitApplication.getInstance(), "SAVE_DIY_HABIT", gsonHelper.toJson(this.historyList));

                } else if (msgSelect == 1 && historyAdapter != null) {
                    String body = historyAdapter.getSelectText();
                    msgInput.setMessageType(body);
                } else {
                    msgType = habitTypeAdapter.getSelectType();
                    String body = getMsgType(habitTypeAdapter.getSelectType());
                    msgInput.setMessageType(body);
                }
                Log.v("YHF_TEST", "msgType = " + msgType);
                // msgType holds a type code whenever a type is selected; typed and history text return
                // 0. The int goes under "MessageType" and the text under "Message".
                msgInput.setMessageInt(msgType);
                Intent resultIntent = new Intent();
                //将需要返回的数据放入Intent对象中
                resultIntent.putExtra("MessageType", msgInput.getMessageInt());
                resultIntent.putExtra("Message", msgInput.getMessageType());
                //返回的结果值，这里resultCode值为1，与startActivity方法中的requestCode意义不同
                setResult(1, resultIntent);
                finish();
                break;
            }
        }
    }
}
