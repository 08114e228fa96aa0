/*
 * Lets the user choose the label of a scheduled alarm in one of three ways, a preset type, a past
 * custom label or typed text, and returns the choice to the caller. initContent builds the preset
 * list for the connected device, restores the saved custom labels from preferences and wires the
 * text field's filters and listeners. The click callbacks and the text and touch listeners all
 * write the shared inputMode and messageType fields and clear the other lists' selections. onClick
 * reads inputMode to decide where the returned label comes from. The textWatcherEnabled flag lets
 * code clear the field without the watcher treating that as typing.
 */
package com.dorlebex.cubitt.main.side.devicesetting.alarm.schedule;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import app.config.SyncController;
import app.dial.DialManager;
import app.util.PrefsUtils;
import app.core.main.ui.page.setting.alarm.habit.adapter.HabitLabelAdapter;
import app.core.main.ui.page.setting.alarm.habit.adapter.HabitTypeAdapter;
import com.watch.core.ui.main.setting.alarm.habit.event.HabitMessage;
import app.core.main.ui.page.setting.alarm.habit.model.HabitTypeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import skin.support.content.res.SkinCompatResources;

public class WatchScheduleLableActivity extends BaseActivity implements HabitTypeAdapter.HabitTypeClickListener, HabitLabelAdapter.HabitHistoryListener, View.OnClickListener {

    public RecyclerView presetList;
    public RecyclerView historyList;
    public HabitTypeAdapter presetAdapter;
    public HabitLabelAdapter historyAdapter;
    public List<HabitTypeItem> presetItems = new ArrayList<>();
    public List<String> historyItems = new ArrayList<>();
    /**
     * Holds 1 for a custom or history label. A preset click stores that preset's type code here
     * instead, and onClick returns it as MessageType.
     */
    public int messageType = 1;
    public int inputMode = 2;//0:自定义 1:历史记录 2:预设标签
    /**
     * While this is false, beforeTextChanged does nothing, so programmatic setText calls do not
     * switch the screen to custom input.
     */
    public boolean textWatcherEnabled = true;
    public TextView titleView;
    public TextView confirmButton;
    public ImageView backButton;
    public EditText messageEdit;
    public ImageView hintIcon;
    /**
     * initContent overwrites this with 31 or 19 before any filter is built from it.
     */
    public int maxByteLength = 20;

    @Override
    public void itemClick(int index) {
        // Preset choice: messageType takes the preset's type code, and the history selection and
        // the typed text are cleared.
        messageType = presetItems.get(index).getType();
        hintIcon.setVisibility(View.GONE); // 隐藏图标
        presetAdapter.select(presetItems.get(index).getType());
        if (historyAdapter != null) {
            historyAdapter.setSelectedPosition(-1);
        }
        inputMode = 2;
        // The watcher is disabled around setText so that clearing the field keeps inputMode at 2
        // instead of switching it to custom input. onTextChanged sees count 0 for the removed text
        // and leaves messageType alone.
        textWatcherEnabled = false;
        messageEdit.setText(""); // 清空输入框内容
        messageEdit.clearFocus(); // 清除光标
        textWatcherEnabled = true;
    }

    //限制输入长度
    public class ByteLengthFilter implements InputFilter {
        public final int maxBytes;

        public ByteLengthFilter(int maxBytes) {
            this.maxBytes = maxBytes;
        }

        /**
         * Counts bytes by treating chars up to 0x80 as 1 byte and any other char as 3, first over
         * the whole current text and then over the inserted text, and keeps only the inserted
         * chars that fit. Example with maxBytes 19: six 3-byte chars already typed give 18 bytes.
         * Inserting "ab" reaches 19 after 'a' and 20 after 'b', so only "a" is returned.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int i = 0;
            int totalBytes = 0;

            // The loop stops as soon as the total passes maxBytes, so i then points one past the
            // char that crossed the limit.
            while (totalBytes <= maxBytes && i < dest.length()) {
                char c = dest.charAt(i++);
                totalBytes += (c <= 0x0080) ? 1 : 3; // ASCII字符占1个字节，中文等占3个字节
            }

            if (totalBytes > maxBytes) {
                return dest.subSequence(0, i - 1); // 超过最大字节数则不允许输入
            }

            i = 0;
            while (totalBytes <= maxBytes && i < source.length()) {
                char c = source.charAt(i++);
                totalBytes += (c <= 0x0080) ? 1 : 3; // ASCII字符占1个字节，中文等占3个字节
            }

            return source.subSequence(0, totalBytes > maxBytes ? i - 1 : i);
        }
    }

    /**
     * CJK ideographs count as letters for Character.isLetterOrDigit, so Chinese text passes while
     * punctuation does not.
     */
    public static boolean isAllowedChar(char c) {
        // 是否是字母、数字或空格
        return isLetterDigitOrSpace(c);
    }

    public static boolean isLetterDigitOrSpace(char c) {
        // 检查是否是字母、数字或空格
        return Character.isLetterOrDigit(c) || Character.isSpaceChar(c);
    }

    /**
     * Runs after ByteLengthFilter in the filter arrays below, so it sees that filter's output. Any
     * surrogate or other-symbol char, which covers emoji written as surrogate pairs, rejects the
     * whole insertion. Otherwise, disallowed chars such as punctuation are dropped and the rest
     * are kept.
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder filtered = new StringBuilder(end - start);

            boolean hasUnsupportedChars = false;
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }

                char c = source.charAt(i);
                if (isAllowedChar(c)) {
                    filtered.append(c);
                } else {
                    hasUnsupportedChars = true;
                }
            }

            // 全部字符都允许时保留原输入
            if (!hasUnsupportedChars) {
                // Returning null tells the framework to accept the original insertion unchanged.
                return null;
            }

            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(filtered);
                TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null, sp, 0);
                return sp;
            } else {
                return filtered;
            }
        }
    };

    /**
     * History callback: a position value of 1 selects the history label at index and resets the
     * preset selection and messageType to 1. Any other value only clears the history selection.
     */
    @Override
    public void itemClick(int index, int position) {
        if (position == 1) {
            historyAdapter.setSelectedPosition(index);
            presetAdapter.select(0);
            messageType = 1;
            inputMode = 1;
            // The watcher is disabled here for the same reason as in the preset callback, keeping
            // inputMode at 1 while the field is cleared.
            textWatcherEnabled = false;
            messageEdit.setText(""); // 清空输入框内容
            textWatcherEnabled = true;
            hintIcon.setVisibility(View.GONE); // 隐藏图标
            messageEdit.clearFocus(); // 清除光标
        } else {
            historyAdapter.clearSelection();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_schedule_reminder_message);
        confirmButton = findViewByIds(R.id.confirm);
        titleView = findViewByIds(R.id.title);
        backButton = findViewByIds(R.id.back);
        hintIcon = findViewByIds(R.id.schedule_mag_hint_icon);

        historyList = findViewByIds(R.id.act_history_msg_list);
        presetList = findViewByIds(R.id.act_free_msg_list);
        messageEdit = findViewByIds(R.id.message_name);

        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // setTextCursorDrawable exists only from Android 10 (API 29), so older versions keep the
        // default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            messageEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.message_cursor_color));
        }
        initContent();
    }

    public final void initContent() {
        presetItems = new ArrayList<>();
        // Devices with the new alarm support get a 31-byte label limit and the longest preset
        // list. All other devices get 19 bytes.
        if (SyncController.getInstance().isNewAlarmSupported()) {
            maxByteLength = 31;
        } else {
            maxByteLength = 19;
        }
        if (SyncController.getInstance().isNewAlarmSupported()) {
            // The second argument is the type code returned as MessageType when this preset is
            // chosen. The same code can carry different labels across the three lists, as 10 does.
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_wake_up), 8));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.habit_read), 3));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_meeting), 4));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_video_call), 10));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_med), 6));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.custom_alarm_class), 7));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_birthday), 11));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_appointment), 5));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_take_out), 9));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_vitamins), 12));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_boil_water), 13));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_workout), 14));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.habit_games), 15));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_cleaning), 16));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_grill), 17));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_laundry), 18));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_bath), 19));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_photograph), 20));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_rendezvous), 21));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_pet_food), 22));

        } else if (DialManager.getInstance().isModuleEnabled()) {
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_wake_up), 8));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.habit_read), 3));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_meeting), 4));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_video_call), 10));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_med), 6));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.custom_alarm_class), 7));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_birthday), 11));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_appointment), 5));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_take_out), 9));
        } else {
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_no_name), 8));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_meeting_label), 4));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_class), 3));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_rest), 5));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_goto_bed), 6));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.custom_alarm_class), 7));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_birthday), 11));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_take_out), 9));
            presetItems.add(new HabitTypeItem(HitFitApplication.getInstance().getString(R.string.alarm_sports), 10));
        }
        // These defaults are used only when there is no intent. With an intent, a missing Message
        // extra leaves message null.
        String message = HitFitApplication.getInstance().getString(R.string.alarm_wake_up);
        int msgType = 1;
        Intent intent = getIntent();
        if (intent != null) {
            message = intent.getStringExtra("Message");
            msgType = intent.getIntExtra("MessageType", 1);
        }
        messageType = msgType;
        // MessageType 1 means the previous label was custom, so the screen starts in history mode
        // and reselects that label in the history list below. Any other value keeps preset mode,
        // with the type passed to the preset adapter.
        if (msgType == 1) {
            inputMode = 1;
        }
        presetAdapter = new HabitTypeAdapter(this, presetItems, this, msgType);
        presetList.setAdapter(presetAdapter);
        presetList.setLayoutManager(new LinearLayoutManager(this));
        presetList.setItemAnimator(new DefaultItemAnimator());
        confirmButton.setText(getString(R.string.alarm_save));
        titleView.setText(getString(R.string.alarm_schedule_label));
        // These are the initial filters; afterTextChanged replaces them after every edit.
        messageEdit.setFilters(new InputFilter[]{new ByteLengthFilter(maxByteLength), EMOJI_FILTER});

        // Holds the custom-label history saved by onClick as a JSON array of strings. The empty
        // default makes the JSONArray parse below fail, which leaves the history empty.
        String jsonStr = PrefsUtils.getString(HitFitApplication.getInstance(), "SAVE_DIY_SCHEDULE", "");

        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the first change after the flag is set counts as typing. It switches to
                // custom input, clears both selections, then disables itself until a preset or
                // history click sets the flag back.
                if (isTextWatcherEnabled()) {
                    inputMode = 0;
                    if (historyAdapter != null) {
                        historyAdapter.setSelectedPosition(-1);
                    }
                    presetAdapter.select(0);
                    setTextWatcherEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is 0 when text is only removed, so clearing the field keeps a preset type
                // in messageType. Any insertion resets messageType to 1.
                if (count != 0) {
                    messageType = 1;
                    inputMode = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // These setFilters calls replace the filters set in initContent. Once the trimmed
                // text reaches maxByteLength bytes, input is capped at its current char count;
                // below that, the cap is maxByteLength bytes. Example, limit 19: seven 3-byte
                // chars give 21 bytes, so the cap becomes 7 chars.
                String text = s.toString().trim();
                int length = text.length();
                int bytes = text.getBytes().length;
                int caret = messageEdit.getSelectionStart();
                if (bytes >= maxByteLength) {
                    messageEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length), EMOJI_FILTER});
                } else {
                    messageEdit.setFilters(new InputFilter[]{new ByteLengthFilter(maxByteLength), EMOJI_FILTER});
                }
                // Resetting the filters can move the caret, so it is put back where it was.
                if (caret >= 0) {
                    messageEdit.setSelection(Math.min(caret, messageEdit.getText().length()));
                }
            }
        });

        messageEdit.setOnTouchListener(new View.OnTouchListener() {
            // Counts every MotionEvent delivered, not every tap, so a plain tap (a down followed
            // by an up) already reaches 2.
            public int touchCount = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchCount++;
                // On every second event, manual input is chosen and both list selections are
                // cleared. Returning false lets the EditText still handle the touch for focus and
                // cursor.
                if (touchCount == 2) {
                    touchCount = 0;
                    if (presetAdapter != null) {
                        presetAdapter.select(0);
                    }
                    if (historyAdapter != null) {
                        historyAdapter.setSelectedPosition(-1);
                    }

                    inputMode = 0;//手动输入
                    hintIcon.setVisibility(View.GONE); // 隐藏图标
                }
                return false;
            }
        });

        try {
            // A parse failure is only logged and leaves historyItems as it was before parsing.
            JSONArray array = new JSONArray(jsonStr);
            for (int i = 0; i < array.length(); i++) {
                historyItems.add(array.getString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // With no history, historyAdapter stays null. The callbacks check for that, and onClick
        // then treats history mode as custom input.
        if (historyItems == null || historyItems.size() == 0) {
            historyList.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.VISIBLE);
            historyAdapter = new HabitLabelAdapter(this, historyItems, this);
            historyList.setAdapter(historyAdapter);
            historyList.setLayoutManager(new LinearLayoutManager(this));
            historyList.setItemAnimator(new DefaultItemAnimator());
            if (msgType == 1) {
                historyAdapter.setSelectedLabel(message);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                HabitMessage habitMessage = new HabitMessage();
                // inputMode 1 without a history adapter occurs when the caller passed MessageType
                // 1 but no history was saved. The typed text is then used as a custom label.
                if (inputMode == 0 || (inputMode == 1 && historyAdapter == null)) {//自定义
                    // A blank label shows a prompt and returns without finishing, so the user
                    // stays on this screen to enter one.
                    if (messageEdit.getText() == null || CommonUtil.isBlank(messageEdit.getText().toString())) {
                        DialogManager.getInstance().showSingleActionDialog(WatchScheduleLableActivity.this, getString(R.string.alarm_import_name));
                        return;
                    }

                    habitMessage.setMessageType(messageEdit.getText().toString());
                    if (historyItems == null) {
                        historyItems = new ArrayList<>();
                    }
                    // Walking backwards lets remove(i) drop every copy of the label without
                    // skipping the element that shifts into slot i.
                    for (int i = historyItems.size() - 1; i >= 0; i--) {
                        if (messageEdit.getText().toString().equals(historyItems.get(i))) {
                            historyItems.remove(i);
                        }
                    }
                    historyItems.add(0, messageEdit.getText().toString());

                    // Adding one entry to a list of at most 10 leaves at most 11, so dropping the
                    // last keeps the ten most recent. Example: ten saved labels plus a new one
                    // give 11, and the oldest is removed.
                    if (historyItems.size() > 10) {
                        historyItems.remove(historyItems.size() - 1);
                    }

                    // Saved as a JSON array of strings, the format initContent reads back with
                    // JSONArray.
                    PrefsUtils.putString(HitFitApplication.getInstance(), "SAVE_DIY_SCHEDULE", new Gson().toJson(historyItems));

                } else if (inputMode == 1) {//历史记录
                    habitMessage.setMessageType(historyAdapter.getSelectedLabel());
                } else {//预设
                    // For presets, the label text comes from CommonUtil.getUnitLabel for the
                    // selected type, not from the preset list's string.
                    habitMessage.setMessageType(CommonUtil.getUnitLabel(presetAdapter.getSelectedType()));
                }
                Log.v("XYZ_TEST", "msgType = " + messageType);
                habitMessage.setMessageInt(messageType);
                Intent message = new Intent();
                // Result code 1 uses the same MessageType and Message extra keys that this screen
                // reads at start, so reopening it with the result restores the choice.
                message.putExtra("MessageType", habitMessage.getMessageInt());
                message.putExtra("Message", habitMessage.getMessageType());
                setResult(1, message);
                finish();
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    public boolean isTextWatcherEnabled() {
        return textWatcherEnabled;
    }

    public void setTextWatcherEnabled(boolean textWatcherEnabled) {
        this.textWatcherEnabled = textWatcherEnabled;
    }
}
