package app.health.main.home.model;

import app.net.color.BasePicture;
import app.net.color.DeviceLayout;

import java.util.List;

/**
 * The home layout kept as JSON (HomeLayoutStore): the layouts from layout/get, of which the first
 * is used, and the watch base picture.
 */
public class WatchFaceLayout {
    public List<DeviceLayout> data;
    public BasePicture watchFacePic;

    public List<DeviceLayout> getData() {
        return data;
    }

    public void setData(List<DeviceLayout> data) {
        this.data = data;
    }

    public BasePicture getWatchFacePic() {
        return watchFacePic;
    }

    public void setWatchFacePic(BasePicture watchFacePic) {
        this.watchFacePic = watchFacePic;
    }
}
