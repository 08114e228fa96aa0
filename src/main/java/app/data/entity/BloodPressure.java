package app.data.entity;

/**
 * A blood pressure, blood oxygen or temperature reading of a user; type tells which. value holds
 * the numbers as text, "diastolic,systolic" for blood pressure. createTime is epoch milliseconds.
 */
public class BloodPressure {
    private String userId;
    private int type;
    private String value;
    private long createTime;

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public long getCreateTime() {
        return createTime;
    }
}
