package app.dial2.bean;

/**
 * A file to send to the watch (a game skin or a dial bin): what it is, where to download it and
 * which slot of the watch it goes to. Several getters are the same field under the names the
 * screens use: getId/getDialId/getSkinId, getSize/getFileSize, getImageUrl/getPreviewUrl,
 * setFlag/setBinFlag.
 */
public class BinTransferInfo {
    private int skinId;
    private int gameId;
    private int type;
    private int roundDialId;
    private int squareDialId;
    private int binId;
    private String binUrl;
    private String binMd5;
    private String imageUrl;
    private int fileSize;
    private byte flag;

    public int getId() {
        return skinId;
    }

    public int getDialId() {
        return skinId;
    }

    public int getSkinId() {
        return skinId;
    }

    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getType() {
        return type;
    }

    public int getRoundDialId() {
        return roundDialId;
    }

    public int getSquareDialId() {
        return squareDialId;
    }

    public int getBinId() {
        return binId;
    }

    public void setBinId(int binId) {
        this.binId = binId;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public void setBinUrl(String binUrl) {
        this.binUrl = binUrl;
    }

    public String getBinMd5() {
        return binMd5;
    }

    public void setBinMd5(String binMd5) {
        this.binMd5 = binMd5;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPreviewUrl() {
        return imageUrl;
    }

    public int getSize() {
        return fileSize;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public void setBinFlag(byte flag) {
        this.flag = flag;
    }
}
