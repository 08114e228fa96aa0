package app.fit.core.common.sync;

import app.core.net.api.user.model.DayData;
import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;
import app.data.entity.Sleep;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.net.AppConfig;
import app.net.data.model.DayDataResponse;
import app.net.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the server the days it has not had yet (upload id 0): each day's steps with that night's
 * sleep, in the DayData form sign-in reads back. Only finished days go, because a record keeps
 * its upload id when later totals are saved. Once the server accepts them they are marked with
 * the upload time; after a failure they stay unmarked and go with the next call.
 */
public class DataSyncHelper extends BaseRequest {

    public void syncAll() {
        final String userId = DataManager.getInstance().getCurrentUserId();
        if (CommonUtil.isBlank(userId)) {
            return;
        }
        final List<DailyStepRecord> records = new ArrayList<>();
        List<DayData> days = new ArrayList<>();
        String today = DateUtil.getTodayString();
        for (DailyStepRecord record : DataManager.getInstance().getNotUploadedDailySteps(userId)) {
            if (today.equals(record.getDate())) {
                continue;
            }
            DayData day = new DayData();
            day.date = DateUtil.parseIsoDateMillis(record.getDate());
            day.steps = record.getTotalSteps();
            day.calorie = record.getTotalCalorie();
            day.distance = record.getTotalDistance();
            day.sportTime = record.getTotalActiveTime() * 60;
            Sleep sleep = DataManager.getInstance().findSleep(userId, record.getDate());
            if (sleep != null) {
                day.startTime = sleep.getStartTime();
                day.endTime = sleep.getEndTime();
                day.totalTime = sleep.getTotalTime();
                day.deepSleepTime = sleep.getDeepSleepTime();
                day.lightSleepTime = sleep.getLightSleepTime();
                day.awakeSleepTime = sleep.getAwakeSleepTime();
            }
            records.add(record);
            days.add(day);
        }
        if (days.isEmpty()) {
            return;
        }
        execute(new ResultListener() {
            @Override
            public <T> void onSuccess(T response) {
                long now = System.currentTimeMillis();
                for (DailyStepRecord record : records) {
                    record.setUploadId(now);
                    DataManager.getInstance().updateDailySteps(record);
                }
            }

            @Override
            public <T> void onError(T response) {
            }
        }, DayDataResponse.class, AppConfig.getInstance().createDefaultApi("/data/day/set").setDayData(days));
    }
}
