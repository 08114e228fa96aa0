/*
 * Builds the data behind the home screen: the rows of metric cards, a three-page activity summary
 * and the next-alarm text, plus two network flows. buildHomeLayout reads the saved layout JSON, or
 * the default config when that is unusable, and turns each layout block into an ItemData row whose
 * CardItems fillCardData fills from DataManager queries keyed by this instance's date, userId and
 * deviceId. Card colours and icon paths come from three counters (barColorIndex, iconColorIndex,
 * stepIndex), which advance once per card in layout order and are reset at the start of each
 * build. syncWatchFaceLayout downloads a layout, saves it and posts HomeRefreshEvent.
 * checkPkBalance syncs rank data and, when RankManager has a pending result, openPkBalance adds
 * points and opens the balance screen.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.leaderboard.pk.PKBalanceActivity;

import app.data.db.DataManager;
import app.data.entity.Alarm;
import app.data.entity.BloodPressure;
import app.data.entity.DailyStepRecord;
import app.data.model.DeviceInfo;
import app.data.entity.Goal;
import app.data.entity.HeartRate;
import app.data.entity.Sleep;
import app.data.entity.Stress;
import app.data.model.UserInfo;
import device.model.DeviceWebInfo;
import device.sync.DeviceInfoManager;
import app.fit.core.event.home.HomeRefreshEvent;
import app.health.main.home.model.ActivityStats;
import app.home.model.CardItem;
import app.health.main.home.model.CardType;
import app.home.model.ItemData;
import app.home.model.ItemType;
import app.home.model.BannerItem;
import app.health.main.home.model.WatchFaceLayout;
import app.fit.main.ui.side.leaderboard.pk.RankManager;
import app.ranking.sync.RankListener;
import app.ranking.sync.RankSyncer;
import app.theme.ThemeManager;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.dialog.RoundMode;
import app.dialog.UnitUtil;
import app.net.request.BaseRequest.ResultListener;
import layout.home.LayoutApi;
import app.net.color.DeviceLayout;
import app.net.color.LayoutBlock;
import app.net.color.LayoutConfig;
import app.net.color.LayoutModule;
import app.net.color.LayoutResponse;
import app.net.skin.RankApi;
import app.fit.net.api.rank.bean.AddPointResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HomeCardManager {

    /**
     * Both ids stay empty unless the date constructor fills them. The no-argument constructor
     * leaves them empty and leaves date null, and every lookup made through such an instance uses
     * those values.
     */
    public String userId = "";
    public String deviceId = "";
    /**
     * Day string. The temperature, SpO2 and blood-pressure lookups parse it with the pattern
     * "yyyy-MM-dd". The sleep, stress and heart-rate lookups pass it unchanged.
     */
    public String date;

    /**
     * Next position in nextBarColor's palette. Each call advances it by one, and buildHomeLayout
     * sets it back to zero.
     */
    public int barColorIndex;

    /**
     * Next position in nextIconColor's palette. It is advanced and reset the same way as
     * barColorIndex.
     */
    public int iconColorIndex;

    /**
     * Static, so all instances share it. It counts failed syncWatchFaceLayout attempts and returns
     * to zero only when a non-null result arrives. Once it reaches 3, later errors start no retry
     * until a success resets it.
     */
    public static int retryCount = 0;

    /**
     * Next position in the icon path arrays read by getCardIconPath. Only the card types that call
     * that method advance it, and buildHomeLayout resets it. The special cases in getCardIconPath
     * compare against its value after the increment.
     */
    public int stepIndex = 0;

    /**
     * The user id and active device id are read once, here. If the active device changes later,
     * queries made through this instance do not see the new device.
     */
    public HomeCardManager(String date){
        this.userId = DataManager.getInstance().getCurrentUserId();
        DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
        if(deviceInfo != null){
            this.deviceId = deviceInfo.getDeviceId();
        }
        this.date = date;
    }

    public HomeCardManager() {
    }

    /**
     * When the asynchronous rank fetch completes, the balance screen opens only if RankManager
     * reports a pending result. The flag is cleared before the call, so another onDone does
     * nothing until the flag is set again.
     */
    public void checkPkBalance(Context context){
        new RankSyncer().fetchAsync(context, new RankListener() {
            @Override
            public void onDone() {
                if(RankManager.getInstance().isPending()){
                    RankManager.getInstance().setPending(false);
                    openPkBalance(context);
                }
            }
        });
    }

    /**
     * Requires a current user whose web id is a decimal integer. Otherwise the
     * NullPointerException or NumberFormatException propagates before any request is made.
     */
    public final void openPkBalance(Context context) {

        UserInfo user = DataManager.getInstance().getCurrentUser();
        String webId = user.getWebId();
        RankApi rankApi = new RankApi();
        rankApi.addPoint(Integer.parseInt(webId), new ResultListener() {
            @Override
            public <T> void onSuccess(T result) {
                AddPointResponse response = (AddPointResponse) result;
                if(response != null){
                    Intent intent = new Intent(context, PKBalanceActivity.class);
                    // The whole response travels to PKBalanceActivity as JSON in the "data" extra.
                    intent.putExtra("data", new Gson().toJson(response));
                    context.startActivity(intent);
                    // Timestamp and shown flag are reset only after a non-null response; an error
                    // re-arms the pending flag so that a later check tries again.
                    RankManager.getInstance().setTimestamp(0);
                    RankManager.getInstance().setShown(false);
                }
            }

            @Override
            public <T> void onError(T error) {
                Log.d("", "onFail: ");
                RankManager.getInstance().setPending(true);
            }
        });
    }

    /**
     * Returns a HEAD_VIEW item, one ItemData per rendered layout block, then a FOOT_VIEW item. The
     * three counters are reset first, so every build assigns colours and icon paths from the first
     * palette entry again.
     */
    public List<ItemData> buildHomeLayout(Context context) throws Exception{

        stepIndex = 0;
        iconColorIndex = 0;
        barColorIndex = 0;
        // homeData only receives a copy of itemList at the end.
        List<ItemData> homeData = new ArrayList<>();

        String json = HomeLayoutStore.getInstance().getLayoutJson(context);
        //parse the saved layout json
        WatchFaceLayout watchFaceLayout = null;
        try {
            // A JsonSyntaxException is caught so that a corrupt saved layout falls through to the
            // default config below instead of ending the build.
            watchFaceLayout = new Gson().fromJson(json, WatchFaceLayout.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if(watchFaceLayout == null  || watchFaceLayout.getData() == null||watchFaceLayout.getData().size() == 0)
        {
            //fall back to the default layout
            try {
                // If the default config also fails to parse, watchFaceLayout keeps its earlier
                // value (null or with no data). The get(0) below then throws, and the exception
                // leaves this method through its throws clause.
                watchFaceLayout = new Gson().fromJson(HomeLayoutStore.getInstance().readDefaultConfig(context), WatchFaceLayout.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }



        // Only the first layout entry is rendered. Any further entries are ignored.
        DeviceLayout layoutData = watchFaceLayout.getData().get(0);

        //Create data for home screen
        List<ItemData> itemList = new ArrayList<>();
        for(int i = 0 ; i < layoutData.getLayout().size(); i++){
            LayoutBlock layoutLine = layoutData.getLayout().get(i);
            ItemData singleLine = new ItemData();
            singleLine.setLayoutType(layoutLine.getLayoutType());
            // A type-2 row whose first module is female care is skipped as a whole when the module
            // is hidden, so no empty row is added. Skipping before fillCardData also means the
            // row's cards consume no colours or icon paths.
            if(layoutLine.getLayoutType() == 2 && layoutLine.getModule() != null
                    && layoutLine.getModule().size() > 0 && layoutLine.getModule().get(0).getDataType() == CardType.FEMALE_CARE.value()){

                //check Gender to hide female care module
                if(isFemaleCareHidden()){
                    continue;
                }
            }
            List<CardItem> cardItems = new ArrayList<>();

            for(int j = 0 ; j < layoutLine.getModule().size(); j++){
                LayoutModule layoutModule = layoutLine.getModule().get(j);
                CardItem item = new CardItem();
                //fill card data
                item.setShowType(layoutModule.getShowType());
                item.setDataType(layoutModule.getDataType());
                // fillCardData runs before the female-care filter below. A FEMALE_CARE card that
                // is later dropped has therefore already used one bar colour and one icon colour,
                // which shifts the colours of every following card.
                fillCardData(context, item);

                // A non-blank resource from the layout replaces any icon path that fillCardData
                // chose.
                if(!CommonUtil.isBlank(layoutModule.getResource())){
                    item.setIconPath(layoutModule.getResource());
                }
                //add card item

                if(CardType.valueOf(item.getTypeName()) == CardType.FEMALE_CARE)
                {
                    if(!isFemaleCareHidden()){
                        cardItems.add(item);
                    }

                }
                else{
                    cardItems.add(item);
                }

            }
            singleLine.setCards(cardItems);
            itemList.add(singleLine);
        }

        //Add Header/Footer to the list
        itemList.add(0, new ItemData(ItemType.HEAD_VIEW.value()));
        itemList.add(new ItemData(ItemType.FOOT_VIEW.value()));
        homeData.addAll(itemList);
        return homeData;
    }

    /**
     * Uppercases the first character of the current user's last name using the default locale. For
     * example, "smith" gives "S". It returns "" when there is no user or the last name is blank.
     */
    public String getUserInitial() {
        String userInitial = "";
        UserInfo user = DataManager.getInstance().getCurrentUser();
        if (user != null) {
            String lastName = user.getLastName();
            if (!CommonUtil.isBlank(lastName)) {
                userInitial = lastName.substring(0, 1).toUpperCase();
            }
        }
        return userInitial;
    }

    /**
     * Loads the watch face layout of the active device from the server and stores it,
     * retrying up to three times on failure.
     */
    public void syncWatchFaceLayout() {
        DeviceInfo deviceInfo = DataManager.getInstance().getActiveDevice();
        if (deviceInfo != null) {
            DeviceWebInfo webInfo = DeviceInfoManager.getInstance().findDeviceWebInfo(HitFitApplication.getInstance(), deviceInfo.getDeviceName());
            if (webInfo != null && !CommonUtil.isBlank(webInfo.getId())) {
                // The web id is parsed as an int, so a non-numeric id throws before the request is
                // sent. Each retry calls this method again, which re-reads the active device, so a
                // device switch between attempts is picked up.
                new LayoutApi().getLayout(webInfo.getDevice_id(), Integer.parseInt(webInfo.getId()), new ResultListener() {
                    @Override
                    public <T> void onError(T error) {
                        if (retryCount < 3) {
                            retryCount++;
                            syncWatchFaceLayout();
                        }
                    }

                    @Override
                    public <T> void onSuccess(T result) {
                        if (result != null) {
                            // The counter is reset on any non-null result, even when the config
                            // inside turns out to be empty.
                            retryCount = 0;
                            LayoutConfig config = ((LayoutResponse) result).getData2();
                            if (config != null) {
                                List<DeviceLayout> layouts = config.getLayouts();
                                if (layouts != null && layouts.size() > 0) {
                                    WatchFaceLayout watchFaceLayout = new WatchFaceLayout();
                                    watchFaceLayout.setData(layouts);
                                    watchFaceLayout.setWatchFacePic(config.getWatchBasePic());
                                    // The layout is saved as a WatchFaceLayout JSON, the same
                                    // shape buildHomeLayout parses back.
                                    HomeLayoutStore.getInstance().saveLayoutJson(HitFitApplication.getInstance(), new Gson().toJson(watchFaceLayout));
                                    try {
                                        // Exceptions from preparing components are swallowed, so
                                        // the refresh event below is still posted.
                                        HomeLayoutStore.getInstance().prepareComponents(HitFitApplication.getInstance());
                                    } catch (Exception e) {
                                        // ignored
                                    }
                                    // The event is posted only when a non-empty layout list was
                                    // saved.
                                    EventBus.getDefault().post(new HomeRefreshEvent());
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the title, value text, colours and icons for the item's card type and returns the same
     * item. HEART_RATE and SLEEP use a white icon colour and advance neither colour counter. SAO2,
     * MMHG, TEMPERATURE, GPS_SPORTS and ALARM also call getCardIconPath, which advances stepIndex.
     * A CardType without a case here leaves the item unchanged.
     */
    public final CardItem fillCardData(Context context, CardItem item){

        CardType cardType = CardType.valueOf(item.getTypeName());

        switch (cardType){
            case SAO2:
                item.setTitle(context.getResources().getString(R.string.txt_blood_oxygen));
                item.setValue(getSao2Value(date));
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setIconRes(R.drawable.c_blood_oxygen);
                item.setStatusIconRes(R.drawable.c_blood_oxygen);
                // The path depends on how many icon-path cards came before this one in the layout,
                // not only on the card type.
                item.setIconPath(getCardIconPath(cardType));
                break;
            case HEART_RATE:
                item.setTitle(context.getResources().getString(R.string.txt_home_heart));
                item.setValue(getHeartRateValue(date));
                item.setIconRes(R.drawable.c_heart_rate);
                item.setStatusIconRes(R.drawable.c_heart_rate);
                item.setIconColor(Color.WHITE);
                break;
            case SLEEP:
                item.setTitle(context.getResources().getString(R.string.txt_home_sleep));
                item.setValue(getSleepDuration(date));
                item.setIconRes(R.drawable.ic_auto);
                item.setStatusIconRes(R.drawable.ic_auto);
                item.setIconColor(Color.WHITE);
                break;
            case MMHG:
                item.setTitle(context.getResources().getString(R.string.txt_blood_pressure));
                item.setValue(getBloodPressureValue(date));
                item.setDataType(CardType.MMHG.value());
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setIconRes(R.drawable.c_blood_pressure);
                item.setStatusIconRes(R.drawable.c_blood_pressure);
                item.setIconPath(getCardIconPath(cardType));
                break;
            case TEMPERATURE:
                item.setTitle(context.getResources().getString(R.string.txt_skin_temperature));
                // The degree sign is appended to the result in every case, so a day without a
                // reading shows "--°".
                item.setValue(getTemperatureValue(date)+"°");
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setIconRes(R.drawable.c_temperature);
                item.setStatusIconRes(R.drawable.c_temperature);
                item.setIconPath(getCardIconPath(cardType));
                break;
            case STRESS:
                item.setTitle(context.getResources().getString(R.string.txt_stress));
                item.setValue(getStressValue(date));
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setStatusIconRes(R.drawable.hf_watch_action_vibration);
                break;
            case GPS_SPORTS:
                item.setTitle(context.getResources().getString(R.string.txt_gps_sports));
                item.setValue("");
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setIconRes(R.drawable.c_gps_sports);
                item.setIconPath(getCardIconPath(cardType));
                break;
            case WEATHER:
                item.setTitle(context.getResources().getString(R.string.txt_weather));
                item.setValue("36.5°");
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setStatusIconRes(R.drawable.hf_watch_action_vibration);
                break;
            case DIET_PLAN:
                item.setTitle(context.getResources().getString(R.string.txt_diet_plan));
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setValue("1209 / 1600");
                item.setStatusIconRes(R.drawable.myquest_punk_complete);
                break;
            case ALARM:
                item.setTitle(context.getResources().getString(R.string.txt_reminder));
                item.setValue(getAlarmSummary());
                item.setBarColor(nextBarColor());
                item.setIconColor(nextIconColor());
                item.setIconRes(R.drawable.c_alarm);
                item.setStatusIconRes(R.drawable.c_alarm);
                item.setIconPath(getCardIconPath(cardType));
                break;
            case FEMALE_CARE:
                item.setTitle(context.getResources().getString(R.string.txt_female_care));
                item.setValue("");
                item.setIconColor(nextIconColor());
                item.setBarColor(nextBarColor());
                item.setIconRes(R.drawable.female_care);
                break;
        }
        return item;
    }

    /**
     * With a current user, the value of getGender is returned unchanged as the hide decision.
     */
    public final boolean isFemaleCareHidden() {
        UserInfo userInfo = DataManager.getInstance().getCurrentUser();
        if(userInfo == null)  return  true; //no user: hide female care module
        return  userInfo.getGender();
    }


    /**
     * Finds the next enabled alarm and formats it as a weekday name and time, such as "Mon 07:30".
     * It returns "" when no alarm is enabled. weekAbleAlarm[0..6] holds, for each weekday, the
     * earliest alarm minute-of-day assigned to that day, and slot 7 holds the earliest time over
     * all days. listAlarmMessage is filled in parallel. Slots are then scanned from today forward.
     */
    public final String getAlarmSummary() {

        String alarmString = "";
        int fewTime = -1;   //earliest alarm time in minutes
        List<Alarm> listAlarms = DataManager.getInstance().fetchAlarms(1);
        int[] weekAbleAlarm = new int[8];
        String[] listAlarmMessage = new String[8];
        //init value
        for(int i = 0; i < 8; i++){
            // -1 marks a slot with no alarm, and each comparison below tests for it.
            weekAbleAlarm[i] = -1;
        }
        //get local time

        Calendar cal = Calendar.getInstance();
        // Calendar numbers days 1 (Sunday) to 7 (Saturday). dayOfWeek - 1 is used as today's
        // 0-based slot.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        int minuteOfHour = cal.get(Calendar.MINUTE);
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);

        for (Alarm alarm : listAlarms) {

            //get only on
            if (alarm.getStatus()) {

                // A missing or blank repeat pattern is written back onto the Alarm object as seven
                // zeros, which makes it a one-time alarm.
                if (alarm.getRepeat() == null || CommonUtil.isBlank(alarm.getRepeat())) {
                    alarm.setRepeat("0000000");
                }
                if (alarm.getRepeat().contains("0000000")) { //one-time alarm

                    // The reminder time is treated as seconds after midnight. For example, 27000
                    // gives hour 7, minute 30 and minute-of-day 450.
                    int hour = (int) (alarm.getReminderTime() / 3600);
                    int minute = (int) (alarm.getReminderTime() % 3600 / 60);

                    int dayOfWeek1 = dayOfWeek - 1;     // 0-> 6
                    int valueDayOfWeek = weekAbleAlarm[dayOfWeek1];
                    //earliest alarm of the whole week
                    if (weekAbleAlarm[7] == -1 || weekAbleAlarm[7] > (hour * 60 + minute)) {
                        weekAbleAlarm[7] = (hour * 60 + minute);

                        listAlarmMessage[7] = getReminderMessage(alarm);
                    }
                    // This is true when the current time is at or past the alarm time. The alarm
                    // then goes to tomorrow's slot: today's 1-based dayOfWeek equals tomorrow's
                    // 0-based index, and 7 (Saturday) wraps to slot 0 (Sunday).
                    if (hourOfDay >= hour && (hourOfDay != hour || minuteOfHour >= minute)) {
                        //alarm time already passed today: next day alarm
                        int dayOfWeekReal = dayOfWeek;
                        if (dayOfWeekReal >= 7) {
                            dayOfWeekReal = 0;
                        }

                        //if min value
                        int alarmTime = hour * 60 + minute;
                        if (weekAbleAlarm[dayOfWeekReal] == -1 || alarmTime < weekAbleAlarm[dayOfWeekReal]) {
                            weekAbleAlarm[dayOfWeekReal] = alarmTime;
                            //save message
                            listAlarmMessage[dayOfWeekReal] = getReminderMessage(alarm);
                        }
                    } else if (valueDayOfWeek == -1 || valueDayOfWeek > (hour * 60 + minute)) {
                        //check min value
                        weekAbleAlarm[dayOfWeek1] = (hour * 60 + minute);
                        //save message
                        listAlarmMessage[dayOfWeek1] = getReminderMessage(alarm);
                    }

                } else {  // repeating alarm

                    // Characters 0 to 6 of the repeat pattern select the same 0-based day slots,
                    // with index 0 meaning Sunday. The pattern must be at least seven characters
                    // long, or charAt throws.
                    for (int i = 0; i < 7; i++) {
                        if (alarm.getRepeat().charAt(i) == '1') {
                            int hour = (int) (alarm.getReminderTime() / 3600);
                            int minute = (int) (alarm.getReminderTime() % 3600 / 60);

                            int nextTime = (hour * 60 + minute);

                            // On today's weekday, only a time that is still ahead may enter
                            // today's slot. The time always competes for slot 7, so a time that
                            // has already passed can still be chosen as next week's occurrence.
                            if (i == dayOfWeek - 1) {
                                if ((hourOfDay < hour) || ((hourOfDay == hour) && (minuteOfHour < minute))) {
                                    if (weekAbleAlarm[i] == -1) {
                                        weekAbleAlarm[i] = nextTime;

                                        //save message
                                        listAlarmMessage[i] = getReminderMessage(alarm);
                                    } else {
                                        if (weekAbleAlarm[i] > nextTime) {
                                            weekAbleAlarm[i] = nextTime;
                                            //save message
                                            listAlarmMessage[i] = getReminderMessage(alarm);
                                        }
                                    }
                                }
                                // for 7 days
                                if (weekAbleAlarm[7] == -1 || weekAbleAlarm[7] > nextTime) {
                                    weekAbleAlarm[7] = nextTime;
                                    listAlarmMessage[7] = getReminderMessage(alarm); //save message
                                }
                            } else {
                                // On other weekdays, any time competes for that day's slot.
                                if (weekAbleAlarm[i] == -1 || weekAbleAlarm[i] > nextTime) {
                                    weekAbleAlarm[i] = nextTime;
                                    //save message
                                    listAlarmMessage[i] = getReminderMessage(alarm);
                                }
                            }
                        }
                    }
                }
            }
        }
        //Get current day
        boolean hasTime7 = false;
        // Scans seven days starting today. realDay runs from dayOfWeek - 1 and wraps past
        // Saturday. For example, on Friday (6) it visits slots 5, 6, 0, 1, 2, 3 and 4, and the
        // first filled slot wins.
        for (int i = 0; i < 7; i++) {
            int realDay = dayOfWeek + i - 1; //get 0 -> 6
            if (realDay > 7) {
                realDay = realDay - 7;
            } else if (realDay == 7) {
                realDay = 0;
            }
            if (weekAbleAlarm[realDay] != -1) {
                hasTime7 = true;
                fewTime = weekAbleAlarm[realDay];
                //set message
                alarmString = listAlarmMessage[realDay];
                // From here dayOfWeek holds the chosen 0-based slot, which indexes the day-name
                // array below.
                dayOfWeek = realDay;
                break;
            }
        }
        //data from 7 days
        if (!hasTime7 && weekAbleAlarm[7] != -1) {
            fewTime = weekAbleAlarm[7];
            //set message
            alarmString = listAlarmMessage[7];
            dayOfWeek = dayOfWeek - 1;
        }

        if (fewTime > -1) {
            // Converts minute-of-day back to a zero-padded clock. For example, 450 gives "07:30"
            // and 605 gives "10:05".
            int hour = fewTime / 60;
            int minute = fewTime % 60;

            String alarmTime = "";
            if (hour < 10) {
                alarmTime = "0" + hour + ":";
            } else {
                alarmTime = hour + ":";
            }

            if (minute < 10) {
                alarmTime += "0" + minute;
            } else {
                alarmTime += minute;
            }

            // The array is indexed by the 0-based slot, so it needs at least seven entries,
            // starting with the day Calendar numbers 1.
            String[] arrayDay = HitFitApplication.getInstance().getResources().getStringArray(R.array.arrDay);

            alarmString = arrayDay[dayOfWeek] + " " + alarmTime;

        } else {
            alarmString = "";
        }
        return alarmString;
    }

    /**
     * Message type 1 means the alarm's own text is used. Any other type is turned into a label by
     * CommonUtil.getUnitLabel.
     */
    public String getReminderMessage(Alarm alarm){
        String message = "";
        if(alarm.getMessageType() != 1){
            message = CommonUtil.getUnitLabel(alarm.getMessageType());
        }else{
            message = alarm.getMessage();
        }
        return message;
    }

    /**
     * Returns a color resource id, not a color value. The twelve entries repeat a four-colour
     * cycle, so calls 1 to 12 give colours 1-2-3-4 three times. From the 13th call after a reset,
     * the first entry is returned every time.
     */
    public int nextBarColor() {
        int[] colorList = new int[]{R.color.c_6AB5F5,R.color.c_64C15B,R.color.c_F3B74C,R.color.c_EA4989,
                R.color.c_6AB5F5,R.color.c_64C15B,R.color.c_F3B74C,R.color.c_EA4989,
                R.color.c_6AB5F5,R.color.c_64C15B,R.color.c_F3B74C,R.color.c_EA4989};
        int returnRes = 0;
        if(12 <= barColorIndex){
            returnRes = colorList[0];
        }else{
            returnRes = colorList[barColorIndex];
        }

        barColorIndex++;

        return returnRes;
    }

    /**
     * Works the same way with a three-colour cycle repeated four times.
     */
    public int nextIconColor() {
        int[] colorList = new int[]{R.color.c_3B6A9C,R.color.c_3A8944,R.color.c_A57917,R.color.c_3B6A9C,
                R.color.c_3A8944,R.color.c_A57917,R.color.c_3B6A9C,R.color.c_3A8944,
                R.color.c_A57917,R.color.c_3B6A9C,R.color.c_3A8944,R.color.c_A57917};
        int returnRes = 0;
        if(12 <= iconColorIndex){
            returnRes = colorList[0];
        }else{
            returnRes = colorList[iconColorIndex];
        }

        iconColorIndex++;

        return returnRes;
    }

    public String getSleepDuration(String date) {

        Sleep sleepData = DataManager.getInstance().findSleep(userId,date);

        String sleepHour = "-- : --";
        // A total of zero counts as no sleep data and shows the "-- : --" placeholder.
        if (sleepData != null && sleepData.getTotalTime() != 0) {
            sleepHour = DateUtil.formatSecondsAsClock( sleepData.getTotalTime());
        }
        return sleepHour;
    }

    public String getStressValue(String date){
        Stress stressData = DataManager.getInstance().getStressOfDay(deviceId,date);

        String value = "--";
        // A stress value of zero counts as no reading and shows "--".
        if (stressData != null && stressData.getStress() != 0) {
            value = String.valueOf(stressData.getStress());
        }
        return value;
    }

    /**
     * temperature
     */
    public String getTemperatureValue(String date){

        // The range runs from the parsed start of the given day to one unit before the start of
        // the next day, so a reading from the following day is excluded.
        Long start = DateUtil.parseDateWithPatternAlt(date,"yyyy-MM-dd");
        Long end = DateUtil.parseDateWithPatternAlt(DateUtil.nextDayIso(date),"yyyy-MM-dd") - 1L;
        BloodPressure data =DataManager.getInstance().getBloodType3InRange(start,end);
        String value = "--";
        if(data != null && data.getValue() != null){
            // Only the first comma-separated field of the stored value is used. It is parsed as a
            // float, so a value like "36.6,x" gives 36.6 before the display conversion.
            float temp = Float.parseFloat(data.getValue().split(",")[0]);
                temp = (float) UnitUtil.toDisplayTemperature(temp);
            value = String.valueOf(temp);
        }
        return value;
    }

    /**
     * Picks an icon path from the dark or light array by stepIndex, then increments it. Past index
     * 7 the first entry is used. Some card positions are overridden, counting position after the
     * increment. GPS_SPORTS as the first icon card gets entry 3. In dark mode, TEMPERATURE second
     * gets component_8 and GPS_SPORTS third gets component_9. TEMPERATURE fifth gets "" in both
     * modes.
     */
    public String getCardIconPath(CardType cardType){

        String[] arrIconPath = {};
        if (ThemeManager.getInstance().isDarkMode()){
            arrIconPath = iconPathsA;
        }else{
            arrIconPath = iconPathsB;
        }

        int length = arrIconPath.length;
        String iconPath;
        if(stepIndex >= length){
            iconPath = arrIconPath[0];
        }else{
            iconPath = arrIconPath[stepIndex];
        }
        stepIndex++;

        if(cardType == CardType.GPS_SPORTS && stepIndex == 1){
            return arrIconPath[3];
        }

        if(ThemeManager.getInstance().isDarkMode()){
            if(cardType == CardType.TEMPERATURE && stepIndex == 2){
                return iconFilePath("component_8");
            }

            if(cardType == CardType.TEMPERATURE && stepIndex == 5){
                return "";
            }

            if(cardType == CardType.GPS_SPORTS && stepIndex == 3){
                return  iconFilePath("component_9");
            }
        }else{
            if(cardType == CardType.TEMPERATURE && stepIndex == 5){
                return "";
            }
        }

        return iconPath;
    }

    /**
     * Instance initializers run before the constructor body, so building any instance already
     * reads the application's cache directory. This array is used in dark mode. Its four names
     * repeat twice.
     */
    public String[] iconPathsA = new String[]{iconFilePath("component_0"),                  iconFilePath("component_1"),                iconFilePath("component_2"),                    iconFilePath("component_3"),
            iconFilePath("component_0"),                iconFilePath("component_1"),                iconFilePath("component_2"),                    iconFilePath("component_3")};

    /**
     * Used when dark mode is off. It has the same structure as iconPathsA.
     */
    public String[] iconPathsB = new String[]{iconFilePath("component_4"),                  iconFilePath("component_5"),                iconFilePath("component_6"),                    iconFilePath("component_7"),
            iconFilePath("component_4"),                iconFilePath("component_5"),                iconFilePath("component_6"),                    iconFilePath("component_7")};

    /**
     * For example, "component_3" gives "<cacheDir>/component/component_3.png".
     */
    public final String iconFilePath(String fileIconName) {
        //png file in the component folder of the cache dir
        return HitFitApplication.getInstance().getCacheDir() + "/component/" + fileIconName + ".png";
    }

    /**
     * heartrate
     */
    public String getHeartRateValue(String date){

        HeartRate heartRate = DataManager.getInstance().getHeartRateOfDay(deviceId,date);

        String value = "--";
        // A heart rate of zero counts as no reading and shows "--".
        if (heartRate != null && heartRate.getHeartRate() != 0) {
            value = String.valueOf(heartRate.getHeartRate());
        }
        return  value;
    }

    /**
     * SAO2
     */
    public String getSao2Value(String date){

        Long start = DateUtil.parseDateWithPatternAlt(date,"yyyy-MM-dd");
        Long end = DateUtil.parseDateWithPatternAlt(DateUtil.nextDayIso(date), "yyyy-MM-dd") - 1L;
        BloodPressure data = DataManager.getInstance().getBloodType2InRange(start,end);

        String value = "--";
        if(data != null){
            // The whole stored value is parsed as an integer, so "97" gives "97%". A value that is
            // not a plain integer throws NumberFormatException.
            value= Integer.parseInt(data.getValue()) + "%";
        }
        return value;
    }

    public String getBloodPressureValue(String date) {

        String value = "--";

        Long start = DateUtil.parseDateWithPatternAlt(date,"yyyy-MM-dd");
        Long end = DateUtil.parseDateWithPatternAlt(DateUtil.nextDayIso( date),"yyyy-MM-dd") - 1L;
        BloodPressure currentBloodPressureData = DataManager.getInstance().getBloodType1InRange(start,end);

        if(currentBloodPressureData != null){
            // The two comma-separated fields are swapped for display. For example, a stored
            // "80,120" gives "120/80".
            value = Integer.parseInt(currentBloodPressureData.getValue().split(",")[1]) +"/"
                    + Integer.parseInt(currentBloodPressureData.getValue().split(",")[0]);
        }

        return value;
    }

    // Activity group

    public ActivityStats loadDailyStats(String date) {

        ActivityStats stats = new ActivityStats();

        DailyStepRecord activity = DataManager.getInstance().findDailySteps(userId,date);
        Log.d("home_test", "getValueByDB: "+ activity + " "+userId + " " + date);
        if(activity != null){
            // The cast truncates any fractional calories.
            stats.setCalories((int) activity.getTotalCalorie());
            // The distance is divided by 1000 before conversion. The 0.00001 addend keeps a float
            // such as 5.2299995 from becoming 5.22 when it is cut down to two decimals.
            stats.setDistance(Float.parseFloat(CommonUtil.formatNumber(2,UnitUtil.convertToImperialFloat((activity.getTotalDistance()/1000F)+0.00001f,7),RoundMode.ROUND_DOWN,"##0.00")));
            stats.setSteps(activity.getTotalSteps());
        }

        Goal goal = DataManager.getInstance().getCurrentGoal();
        if (goal != null){
            stats.setDayKcal(goal.getDayKcals()/1000);
            // The goal distance is divided by 1000 and then by 100, and snapped down to a half
            // step. For example, 500000 gives 5.0, roundToHalf gives 5.001 in metric, and the
            // formatted result is 5.00.
            stats.setDayDistance(Float.parseFloat(CommonUtil.formatNumber(2,roundToHalf((goal.getDayDistance()/1000F)/100F + 0.00001f ),RoundMode.ROUND_DOWN,"##0.00")));
            stats.setDayStep(goal.getDayStep());
        }

        HashMap<String,Object > map = DataManager.getInstance().getHighestValues();
        if(map != null){
            // The cast requires an Integer under this key. Any other type throws
            // ClassCastException, and a missing key throws NullPointerException.
            stats.setHighSteps((int) map.get("HIGH_STEPS"));
            // Going through String.valueOf accepts any numeric type or numeric string. A missing
            // key becomes "null" and fails to parse.
            stats.setHighCal((int) Float.parseFloat(String.valueOf(map.get("HIGH_CAL"))));
            stats.setHighDistance(Float.parseFloat(CommonUtil.formatNumber(2,UnitUtil.convertToImperialFloat(((int)map.get("HIGH_DISTANCE")/1000F)+0.00001f,7),RoundMode.ROUND_DOWN,"##0.00")));
        }

        return stats;
    }

    /**
     * Returns three pages in a fixed order: steps, calories, then distance.
     */
    public List<BannerItem> buildActivitySummary(Context context, String date) {

        //load the stats of the day
        ActivityStats items = loadDailyStats(date);

        List<BannerItem> cardList = new ArrayList<>();
        // The theme's primary colour is used for all three pages.
        int colorMode = ThemeManager.getInstance().getPrimaryColor();

        // One page a measure, in the order DailyDataActivity opens them (steps, calories,
        // distance): the day's figure under the measure's name, the goal, and the best day; the
        // ring is the day's share of the goal.
        // steps
        BannerItem steps = new BannerItem();
        steps.setColor(colorMode);
        steps.setTitle(context.getResources().getString(R.string.txt_home_steps));
        steps.setValueA(String.valueOf(CommonUtil.formatWithCommas(items.getDayStep())));
        steps.setLabelA(context.getResources().getString(R.string.txt_home_goal));
        steps.setValueB(String.valueOf(CommonUtil.formatWithCommas(items.getHighSteps())));
        steps.setLabelB(context.getResources().getString(R.string.txt_home_best));
        steps.setValueC(String.valueOf(CommonUtil.formatWithCommas(items.getSteps())));
        // The ratio is float division and is not clamped. 6000 of 10000 steps gives 0.6, 12000
        // gives 1.2, and a zero goal gives Infinity, or NaN when the count is also zero.
        steps.setRatio((1f * items.getSteps()) / items.getDayStep());

        //kcal
        BannerItem kcal = new BannerItem();
        kcal.setColor(colorMode);
        kcal.setTitle(context.getResources().getString(R.string.txt_home_calories));
        kcal.setValueA(String.valueOf(CommonUtil.formatWithCommas(items.getDayKcal())));
        kcal.setLabelA(context.getResources().getString(R.string.txt_home_goal));
        kcal.setValueB(String.valueOf(CommonUtil.formatWithCommas(items.getHighCal())));
        kcal.setLabelB(context.getResources().getString(R.string.txt_home_best));
        kcal.setValueC(String.valueOf(CommonUtil.formatWithCommas(items.getCalories())));
        kcal.setRatio((1f * items.getCalories()) / items.getDayKcal());

        //distance
        BannerItem distance = new BannerItem();
        distance.setColor(colorMode);
        distance.setTitle(context.getResources().getString(R.string.txt_home_mileage));
        // Distances are rendered with the float's default toString, so 5.0 appears as "5.0" rather
        // than a comma-formatted string.
        distance.setValueA(items.getDayDistance() + "");
        distance.setLabelA(context.getResources().getString(R.string.txt_home_goal));
        distance.setValueB(items.getHighDistance() + "");
        distance.setLabelB(context.getResources().getString(R.string.txt_home_best));
        distance.setValueC(items.getDistance() + "");
        distance.setRatio((items.getDistance() * 1f) / items.getDayDistance());

        cardList.add(steps);
        cardList.add(kcal);
        cardList.add(distance);

        return cardList;
    }

    /**
     * Snaps d down to a multiple of 0.5 and adds 0.001. For example, 3.74 gives (int) 7.48 = 7,
     * then 3.5, then 3.501. The added 0.001 keeps the result just above the step, so a later
     * two-decimal round-down still shows 3.50. Imperial units are converted first, with a small
     * nudge.
     */
    public double roundToHalf(double d) {
        double roundExp = 0.5;
        if(UnitUtil.isImperial()){
            d = UnitUtil.convertToImperial(d + 0.001f, 7);
        }
        return (((int) (d / roundExp)) * roundExp + 0.001);
    }
}
