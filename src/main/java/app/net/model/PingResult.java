package app.net.model;

import java.io.Serializable;

/**
 * One endpoint config built by ApiConfig: the three API base URLs (location core, version others,
 * message utils, label weather), the web page links copied from WebConfig and the retry count in
 * port. The page links are read back under the names the screens use.
 */
public class PingResult implements Serializable {
    public String note;
    public String host;
    public String ip;
    public String token;
    public String name;
    public String alias;
    public String detail;
    public String status;
    public String location;
    public String version;
    public String message;
    public String label;
    public int port;

    /** FAQ page (WebConfig.faq). */
    public String getWebUrl() {
        return host;
    }

    /** Blog page (WebConfig.blog). */
    public String getAccountName() {
        return ip;
    }

    /** Game tip page (WebConfig.gameTip). */
    public String getUrl() {
        return token;
    }

    /** Survey page (WebConfig.question). */
    public String getBaseUrl() {
        return status;
    }

    public String getLocation() {
        return location;
    }

    public String getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public int getPort() {
        return port;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
