package app.data.entity;

/** One per-minute health record of a user from a device, numbered by seq within its date. */
public class MinData {
    private Long id;
    private String userId;
    private String deviceId;
    private String date;
    private int seq;
    private int minOfDay;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public int getMinOfDay() { return minOfDay; }
    public void setMinOfDay(int minOfDay) { this.minOfDay = minOfDay; }
}
