package app.fit.main.dial2.model;

/**
 * A skin cell of the game skin screen: the skin of a game, its bin file, preview picture,
 * whether it is the skin on the watch, and the game's download count.
 */
public class SkinItem {
    private final int gameId;
    private final int skinId;
    private final String imageUrl;
    private final String binUrl;
    private final int binId;
    private final boolean checked;
    private final String binMd5;
    private final int downloadData;

    public SkinItem(int gameId, int skinId, String imageUrl, String binUrl, int binId) {
        this(gameId, skinId, imageUrl, binUrl, binId, false, null, 0);
    }

    public SkinItem(int gameId, int skinId, String imageUrl, String binUrl, int binId, boolean checked) {
        this(gameId, skinId, imageUrl, binUrl, binId, checked, null, 0);
    }

    public SkinItem(int gameId, int skinId, String imageUrl, String binUrl, int binId, String binMd5, int downloadData) {
        this(gameId, skinId, imageUrl, binUrl, binId, false, binMd5, downloadData);
    }

    public SkinItem(int gameId, int skinId, String imageUrl, String binUrl, int binId, boolean checked,
                    String binMd5, int downloadData) {
        this.gameId = gameId;
        this.skinId = skinId;
        this.imageUrl = imageUrl;
        this.binUrl = binUrl;
        this.binId = binId;
        this.checked = checked;
        this.binMd5 = binMd5;
        this.downloadData = downloadData;
    }

    public int getGameId() {
        return gameId;
    }

    public int getSkinId() {
        return skinId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public int getBinId() {
        return binId;
    }

    /** Number shown on the cell: the skin's slot (bin id). */
    public int getLabel() {
        return binId;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getBinMd5() {
        return binMd5;
    }
}
