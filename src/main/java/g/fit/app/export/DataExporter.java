package g.fit.app.export;

import android.content.Context;

import app.data.db.DataManager;
import app.data.entity.DailyStepRecord;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Developer tool: writes the current user's daily activity records to export.csv in the app's
 * external files folder ("backup").
 */
public class DataExporter {

    /**
     * Records created from start to end (epoch ms) are written; 0 leaves that side open. Failures
     * are only logged.
     */
    public void export(Context context, long start, long end) {
        File dir = context.getExternalFilesDir("backup");
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        DataManager dataManager = DataManager.getInstance();
        try (Writer out = new FileWriter(new File(dir, "export.csv"))) {
            out.write("date,steps,calories,distance,activeTime\n");
            for (DailyStepRecord record : dataManager.getDailySteps(dataManager.getCurrentUserId())) {
                long time = record.getCreateTime();
                if ((start != 0 && time < start) || (end != 0 && time > end)) {
                    continue;
                }
                out.write(record.getDate() + "," + record.getTotalSteps() + "," + record.getTotalCalorie() + ","
                        + record.getTotalDistance() + "," + record.getTotalActiveTime() + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
