package app.data.entity;

/** One GPS record of a user from a device, numbered by index within its date. */
public class GpsData {
    private Long id;
    private String userId;
    private String deviceId;
    private String date;
    private int index;
    private long time;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
