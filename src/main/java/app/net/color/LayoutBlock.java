/*
 * Middle level of the layout tree: each DeviceLayout holds a list of these, and each one holds a
 * list of LayoutModule entries. Gson fills the public fields by name, so a JSON key must match a
 * field name exactly to land here.
 */
package app.net.color;

import java.io.Serializable;
import java.util.List;

public class LayoutBlock implements Serializable {
    public int id;
    public int layout1Id;
    /**
     * Int fields default to 0 when their key is absent from the JSON, so a 0 here cannot be told
     * apart from a missing value.
     */
    public int layoutType;
    public List<LayoutModule> module;
    public int sequence;

    public int getId() {
        return id;
    }

    public int getLayout1Id() {
        return layout1Id;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public List<LayoutModule> getModule() {
        return module;
    }

    public int getSequence() {
        return sequence;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLayout1Id(int layout1Id) {
        this.layout1Id = layout1Id;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setModule(List<LayoutModule> module) {
        this.module = module;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
