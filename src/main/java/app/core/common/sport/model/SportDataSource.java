package app.core.common.sport.model;

import android.content.Context;

import app.common.base.sport.data.SportDataLoader;
import app.core.common.sport.bean.SportRecord;
import app.data.db.DataManager;
import app.data.entity.HeartRate;
import app.data.entity.Sport;
import app.dialog.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the workout list of the current user from the stored sports, newest first, each with the
 * average of the heart rates measured during it (0 when there are none).
 */
public class SportDataSource {

    public List<SportRecord> loadRecords(Context context) {
        List<SportRecord> records = new ArrayList<>();
        DataManager db = DataManager.getInstance();
        for (Sport sport : db.getSportsByUser(db.getCurrentUserId())) {
            SportRecord record = new SportRecord();
            record.id = sport.getId() == null ? -1 : sport.getId();
            record.type = sport.getSportType();
            record.name = sport.getSportName();
            record.startTime = sport.getStartTime();
            record.duration = sport.getSportTime();
            record.steps = sport.getTotalSteps();
            record.distance = sport.getTotalDistance();
            record.calories = sport.getTotalCalorie();
            record.avgHeartRate = averageHeartRate(sport);
            records.add(record);
        }
        return records;
    }

    /** Heart-rate dates are "yyyy-MM-dd HH:mm:ss" text; sport times are local clock seconds. */
    public final int averageHeartRate(Sport sport) {
        long start = SportDataLoader.startMillis(sport);
        String from = DateUtil.formatMillis(start, "yyyy-MM-dd HH:mm:ss");
        String to = DateUtil.formatMillis(start + sport.getSportTime() * 1000L, "yyyy-MM-dd HH:mm:ss");
        List<HeartRate> list = DataManager.getInstance().getHeartRateList(sport.getDeviceId(), from, to);
        int sum = 0;
        int count = 0;
        for (HeartRate heartRate : list) {
            if (heartRate.getHeartRate() > 0) {
                sum += heartRate.getHeartRate();
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }
}
