/*
 * Holds one tag brief from ClassifyConfig.tagBriefs: a name, an int type and a list of Integer
 * classify ids.
 */
package app.net.service.model;

import java.io.Serializable;
import java.util.List;

public class DeviceTag implements Serializable {
    /**
     * Only tagName is private, so outside code must read it through getTagName.
     */
    private String tagName;
    public int tagType;
    public List<Integer> classifyId;

    public List<Integer> getClassifyId() {
        return classifyId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagType() {
        return tagType;
    }

    public void setClassifyId(List<Integer> classifyId) {
        this.classifyId = classifyId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
