package app.net.service.model;

import java.io.Serializable;

public class Firmware3Info implements Serializable {
    public int id;
    public int type;
    public String firmVer;
    public String url;
    public String md5;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getFirmVer() {
        return firmVer;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
