/*
 * One entry of LayoutConfig.layouts, decoded by Gson from the layout reply. It nests a list of
 * LayoutBlock entries and carries its own ids and sequence. The fields are public, so the getters
 * and setters are just another way to reach them.
 */
package app.net.color;

import java.io.Serializable;
import java.util.List;

public class DeviceLayout implements Serializable {
    public int deviceId;
    public int id;
    public List<LayoutBlock> layout;
    public int sequence;
    /**
     * Unlike LayoutConfig.watchBasePic, which is a BasePicture object, this one is a plain string,
     * so the JSON must hold text at this key or Gson raises a JsonSyntaxException and
     * LayoutResponse.getData2 returns null.
     */
    public String watchBasePic;

    public int getDeviceId() {
        return deviceId;
    }

    public int getId() {
        return id;
    }

    public List<LayoutBlock> getLayout() {
        return layout;
    }

    public int getSequence() {
        return sequence;
    }

    public String getWatchBasePic() {
        return watchBasePic;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLayout(List<LayoutBlock> layout) {
        this.layout = layout;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setWatchBasePic(String watchBasePic) {
        this.watchBasePic = watchBasePic;
    }
}
