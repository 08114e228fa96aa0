package app.core.net.request.user.bean;

import java.io.Serializable;

/**
 * A family member from user/familyList. gender is "1" for male; birth is epoch milliseconds;
 * height and weight come as strings.
 */
public class FamilyMember implements Serializable {
    public int id;
    public String account;
    public String lastName;
    public String relation;
    public String gender;
    public long birth;
    public String height;
    public String weight;
    public String headUrl;
    public int metric;
    public int tempUnit;

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRelation() {
        return relation;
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
}
