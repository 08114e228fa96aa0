package app.core.net.request.user.model;

import app.core.net.api.user.model.DayData;

import java.io.Serializable;
import java.util.List;

/**
 * A server user record. Fields are matched by JSON name. gender is "1" for male; birth is epoch
 * milliseconds; height and weight come as strings; verify is 0 until the e-mail is confirmed;
 * dayDataList carries the stored day summaries returned at login.
 */
public class UserData implements Serializable {
    public int id;
    public String account;
    public String password;
    public String lastName;
    public String gender;
    public long birth;
    public String height;
    public String weight;
    public String headUrl;
    public int metric;
    public int tempUnit;
    public int progress;
    public int verify;
    public List<DayData> dayDataList;

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public long getBirth() {
        return birth;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getMetric() {
        return metric;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public int getProgress() {
        return progress;
    }

    public int getVerify() {
        return verify;
    }

    public List<DayData> getDayDataList() {
        return dayDataList;
    }
}
