package app.fit.core.common.sync;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.core.net.api.user.model.DayData;
import app.data.db.DataManager;
import app.data.db.bean.ScoreRecord;
import app.data.entity.DailyStepRecord;
import app.data.entity.Sleep;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.net.AppConfig;
import app.net.data.model.DataResponse;
import app.net.data.model.DayDataResponse;
import app.net.data.model.GameDataRequest;
import app.net.rank.model.RankUploadRequest;
import app.net.request.BaseRequest;
import app.net.skin.RankApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the server the days it has not had yet (upload id 0): each day's steps with that night's
 * sleep, in the DayData form sign-in reads back. Only finished days go, because a record keeps
 * its upload id when later totals are saved. Once the server accepts them they are marked with
 * the upload time; after a failure they stay unmarked and go with the next call. Today's totals
 * go to the rankings instead (rank/uploadData, with the phone's country), and the best game
 * scores of the last 30 days to data/game/set2, on every call.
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
        uploadToday(userId, today);
        List<ScoreRecord> scores = DataManager.getInstance().getGameScoreRecords();
        if (!scores.isEmpty()) {
            execute(null, DataResponse.class, AppConfig.getInstance().createDefaultApi("/data/game/set2")
                    .setGameData(new GameDataRequest(scores)));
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

    private void uploadToday(String userId, String today) {
        String webId = DataManager.getInstance().getWebIdOfUser(userId);
        DailyStepRecord record = DataManager.getInstance().findDailySteps(userId, today);
        if (record == null || CommonUtil.isBlank(webId)) {
            return;
        }
        RankUploadRequest request = new RankUploadRequest();
        request.userId = Integer.parseInt(webId);
        request.date = today;
        request.steps = record.getTotalSteps();
        request.distance = record.getTotalDistance();
        request.calorie = record.getTotalCalorie();
        request.country = CommonUtil.getCountryCode(HitFitApplication.getInstance());
        new RankApi().uploadData(request, null);
    }
}
