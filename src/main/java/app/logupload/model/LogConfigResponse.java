/*
 * Wraps the log-configuration reply and decodes the inherited data payload on demand, either as a
 * list of LogConfigItem entries or as a single boolean. Each accessor turns data into a string
 * with parseStringByData, decodes it with a fresh Gson and keeps nothing, so repeated calls repeat
 * the parse. The public parseData field is separate, and neither accessor fills it.
 */
package app.logupload.model;

import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class LogConfigResponse extends BaseResponse implements Serializable {
    public List<LogConfigItem> parseData;

    public List<LogConfigItem> getData2() {
        try {
            Gson gsonHelper = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LogConfigItem objects rather than generic maps.
            TypeToken<List<LogConfigItem>> typeToken = new TypeToken<List<LogConfigItem>>(){};
            List<LogConfigItem> data2 = gsonHelper.fromJson(parseStringByData(data), typeToken.getType());
            return data2;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isData() {
        try {
            Gson gsonHelper = new Gson();
            boolean isData = gsonHelper.fromJson(parseStringByData(data), Boolean.class);
            return isData;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Malformed JSON yields false, so a caller cannot tell it apart from a payload of false.
        return false;
    }

    public List<LogConfigItem> getParseData() {
        return parseData;
    }

    public void setParseData(List<LogConfigItem> parseData) {
        this.parseData = parseData;
    }

    public class LogConfigItem implements Serializable {
        public int id; // 标识ID
        public String key; // 名称
        public int level;

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public int getLevel() {
            return level;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
