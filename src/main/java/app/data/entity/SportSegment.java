package app.data.entity;

/** One sampled point of a workout (sportId) at deltaTimestamp, with its location and altitude in metres. */
public class SportSegment {
    private Long sportSegId;
    private long sportId;
    private long deltaTimestamp;
    private double latitude;
    private double longitude;
    private float altitude;
    private long createTime;
    private long updateTime;

    public Long getSportSegId() { return sportSegId; }
    public void setSportSegId(Long sportSegId) { this.sportSegId = sportSegId; }
    public long getSportId() { return sportId; }
    public void setSportId(long sportId) { this.sportId = sportId; }
    public long getDeltaTimestamp() { return deltaTimestamp; }
    public void setDeltaTimestamp(long deltaTimestamp) { this.deltaTimestamp = deltaTimestamp; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getAltitude() { return altitude; }
    public void setAltitude(float altitude) { this.altitude = altitude; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
