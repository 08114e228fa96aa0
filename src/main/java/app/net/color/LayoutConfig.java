/*
 * Root object that LayoutResponse.getData2 decodes: a list of DeviceLayout trees plus one
 * BasePicture. Both fields stay null when their JSON keys are absent.
 */
package app.net.color;

import java.io.Serializable;
import java.util.List;

public class LayoutConfig implements Serializable {
    public List<DeviceLayout> layouts;
    public BasePicture watchBasePic;

    public List<DeviceLayout> getLayouts() {
        return layouts;
    }

    public BasePicture getWatchBasePic() {
        return watchBasePic;
    }

    public void setLayouts(List<DeviceLayout> layouts) {
        this.layouts = layouts;
    }

    public void setWatchBasePic(BasePicture watchBasePic) {
        this.watchBasePic = watchBasePic;
    }
}
