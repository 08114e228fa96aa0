/*
 * Holds one classify entry: id, type, content, description, tag, title, an update time and a list
 * of DialMessage briefs. The fields are private and are reached only through plain getters and
 * setters that do no checks.
 */
package app.net.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Gson sets private fields like these by reflection, so having no public fields does not stop
 * parsing.
 */
public class Classify implements Serializable {
    private int classifyId;

    private int classifyType;

    private String content;

    private int sn;

    /**
     * updateTime is a String here, unlike the long time fields of Alarm, so it is kept as given
     * and never converted.
     */
    private String updateTime;

    private String description;

    private String tag;
    private String title;

    /**
     * Stays null, not empty, when never set, so callers must check it before iterating.
     */
    private List<DialMessage> styleBriefs;

    public int getClassifyId() {
        return classifyId;
    }

    public int getClassifyType() {
        return classifyType;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public int getSn() {
        return sn;
    }

    public List<DialMessage> getStyleBriefs() {
        return styleBriefs;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyType(int classifyType) {
        this.classifyType = classifyType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setStyleBriefs(List<DialMessage> styleBriefs) {
        this.styleBriefs = styleBriefs;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
