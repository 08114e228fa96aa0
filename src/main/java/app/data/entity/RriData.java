package app.data.entity;

/** One RR-interval record (uid = user id) from a device, numbered by seq within its date. */
public class RriData {
    private Long id;
    private String uid;
    private String deviceId;
    private String date;
    private int seq;
    private long timeStamp;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getSeq() { return seq; }
    public void setSeq(int seq) { this.seq = seq; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
