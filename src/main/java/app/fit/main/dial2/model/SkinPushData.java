package app.fit.main.dial2.model;

import com.watch.net.api.game.bean.GameSkin;

import java.io.Serializable;
import java.util.List;

/**
 * A watch game as the game store shows it: type (game id), name, description, cover picture,
 * preview URL, download count, skins, the bin flag of the watch's game slot and whether the
 * watch already has it.
 */
public class SkinPushData implements Serializable {
    private int type;
    private String gameName;
    private String description;
    private String picUrl;
    private String url;
    private int downloadData;
    private List<GameSkin> gameSkins;
    private byte flag;
    private boolean hasWatch;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDownloadData() {
        return downloadData;
    }

    public void setDownloadData(int downloadData) {
        this.downloadData = downloadData;
    }

    public List<GameSkin> getGameSkins() {
        return gameSkins;
    }

    public void setGameSkins(List<GameSkin> gameSkins) {
        this.gameSkins = gameSkins;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public boolean isHasWatch() {
        return hasWatch;
    }

    public void setHasWatch(boolean hasWatch) {
        this.hasWatch = hasWatch;
    }
}
