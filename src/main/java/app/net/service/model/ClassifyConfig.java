/*
 * Top-level container grouping a base URL with lists of Classify entries and DeviceTag briefs. The
 * getters return the stored lists themselves, so a caller's changes affect this object.
 */
package app.net.service.model;

import java.io.Serializable;
import java.util.List;

public class ClassifyConfig implements Serializable {
    private String baseUrl;

    private List<Classify> classifies;

    private List<DeviceTag> tagBriefs;

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<Classify> getClassifies() {
        return classifies;
    }

    public List<DeviceTag> getTagBriefs() {
        return tagBriefs;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setClassifies(List<Classify> classifies) {
        this.classifies = classifies;
    }

    public void setTagBriefs(List<DeviceTag> tagBriefs) {
        this.tagBriefs = tagBriefs;
    }
}
