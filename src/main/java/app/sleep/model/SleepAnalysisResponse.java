/*
 * Wraps the sleep-analysis reply. getData2 turns the inherited data payload into a string via
 * parseStringByData and decodes it with a fresh Gson into a SleepData2 holding the deep-sleep and
 * awake durations.
 */
package app.sleep.model;

import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;
import com.google.gson.Gson;

import java.io.Serializable;

public class SleepAnalysisResponse extends BaseResponse implements Serializable {
    public SleepData2 getData2() {
        try {
            Gson gsonHelper = new Gson();
            SleepData2 data2 = gsonHelper.fromJson(parseStringByData(data), SleepData2.class);
            return data2;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class SleepData2 implements Serializable {
        public int deepSleep; //深睡时长
        public int wakeUp; //清醒时长

        public int getDeepSleep() {
            return deepSleep;
        }

        public int getWakeUp() {
            return wakeUp;
        }

        public void setDeepSleep(int deepSleep) {
            this.deepSleep = deepSleep;
        }

        public void setWakeUp(int wakeUp) {
            this.wakeUp = wakeUp;
        }
    }
}
