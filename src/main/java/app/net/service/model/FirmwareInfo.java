/*
 * Holds one firmware entry parsed by FirmwareResponse: an id, latest and minimum version strings,
 * a url, an md5 value and detail text. Gson fills the private fields by reflection.
 */
package app.net.service.model;

import java.io.Serializable;

public class FirmwareInfo implements Serializable {
    private String detail;
    private int id;
    /**
     * Versions are kept as Strings, so any comparison between latestVer and minVer falls to the
     * caller.
     */
    private String latestVer;
    private String md5;
    private String minVer;
    private String url;

    public String getDetail() {
        return detail;
    }

    public int getId() {
        return id;
    }

    public String getLatestVer() {
        return latestVer;
    }

    public String getMd5() {
        return md5;
    }

    public String getMinVer() {
        return minVer;
    }

    public String getUrl() {
        return url;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatestVer(String latestVer) {
        this.latestVer = latestVer;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinVer(String minVer) {
        this.minVer = minVer;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
