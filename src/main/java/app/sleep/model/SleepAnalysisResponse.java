package app.sleep.model;

import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;
import g.e.d.e_2;

import java.io.Serializable;

public class SleepAnalysisResponse extends BaseResponse implements Serializable {
    /**
     * Returns null when JsonSyntaxException is thrown, so check for null before reading deepSleep
     * or wakeUp.
     */
    public SleepData2 getData2() {
        try {
            e_2 gsonHelper = new e_2();
            SleepData2 data2 = gsonHelper.i(parseStringByData(data), SleepData2.class);
            return data2;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing response instance.
     */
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
