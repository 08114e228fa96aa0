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
    private Long id;
    private String date;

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

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setType(int type) { this.type = type; }
    public void setValue(String value) { this.value = value; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
