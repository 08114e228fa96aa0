package app.data.entity;

/** One game result of a user on a device; date "yyyy-MM-dd", createTime epoch milliseconds. */
public class GameScore {
    private Long id;
    private String userId;
    private String deviceId;
    private String date;
    private int type;
    private int score;
    private long gameId;
    private long uploadId;
    private long createTime;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public long getGameId() { return gameId; }
    public void setGameId(long gameId) { this.gameId = gameId; }
    public long getUploadId() { return uploadId; }
    public void setUploadId(long uploadId) { this.uploadId = uploadId; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
