/*
 * Leaf of the layout tree, listed under LayoutBlock.module. It holds only ints and one string, so
 * nothing nests below it. Gson maps JSON keys onto these public field names, and the getters and
 * setters add no checks.
 */
package app.net.color;

import java.io.Serializable;

public class LayoutModule implements Serializable {
    public int dataType;
    public int id;
    public int layout2Id;
    public int moduleType;
    /**
     * Kept as raw text; nothing in these model classes parses or validates it.
     */
    public String resource;
    /**
     * A sequence field appears at every level (DeviceLayout, LayoutBlock and here), but nothing in
     * these classes sorts by it, so list order is whatever order the JSON gave.
     */
    public int sequence;
    public int showType;

    public int getDataType() {
        return dataType;
    }

    public int getId() {
        return id;
    }

    public int getLayout2Id() {
        return layout2Id;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getResource() {
        return resource;
    }

    public int getSequence() {
        return sequence;
    }

    public int getShowType() {
        return showType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLayout2Id(int layout2Id) {
        this.layout2Id = layout2Id;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
