package app.net.service.model;

import java.io.Serializable;

/**
 * One downloadable item of a style: preview picture and bin file, both relative to the shop base URL.
 */
public class DialItemData implements Serializable {
    public int id;
    public int styleId;
    public String pic;
    public String bin;
    public String binMd5;
    public int count;

    public int getId() {
        return id;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getPic() {
        return pic;
    }

    public String getBin() {
        return bin;
    }

    public String getBinMd5() {
        return binMd5;
    }

    public int getCount() {
        return count;
    }
}
