/*
 * Parses the reply's data as a JSON array of ReminderItem with Gson on each call. Any exception is
 * printed and gives an empty list, while a null Gson result is returned as is. ReminderItem is
 * static, so it holds no reference to a response object.
 */
package app.net.service.model;

import app.net.model.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReminderListResponse extends BaseResponse implements Serializable {
    public List<ReminderItem> getData2() {
        try {
            Gson gson = new Gson();
            return gson.fromJson(parseStringByData(data), new TypeToken<List<ReminderItem>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * There are no setters; the public fields are written by Gson, by field name, or set directly.
     */
    public static class ReminderItem {
        /**
         * Times are long here, as in Alarm, and not String as in ProductInfo.
         */
        public long createTime;
        public String message;
        public int id;
        public String name;
        public int level;
        /**
         * startTime and endTime read as zero when their keys are missing, so zero cannot be told
         * apart from an unset time.
         */
        public long endTime;
        public long startTime;
        public int iconType;
        public int type;
        public String title;
        public long updateTime;
        public int repeatType;
        public int status;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getRepeatType() {
            return repeatType;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLevel() {
            return level;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getIconType() {
            return iconType;
        }

        public int getType() {
            return type;
        }
    }
}
