/*
 * Gson-bound model that LayoutConfig holds as its watchBasePic. It carries two string lists and
 * one string, reachable through public fields or plain getters and setters, and unset lists stay
 * null.
 */
package app.net.color;

import java.io.Serializable;
import java.util.List;

public class BasePicture implements Serializable {
    public List<String> picture;
    public List<String> point;

    public String baseUrl;

    public List<String> getPicture() {
        return picture;
    }

    public List<String> getPoint() {
        return point;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public void setPoint(List<String> point) {
        this.point = point;
    }
}
