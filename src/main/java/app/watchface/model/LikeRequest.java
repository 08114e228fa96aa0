package app.watchface.model;

import java.io.Serializable;

/** Body of the watch face like/unlike calls: the watch model id and the face (style) id. */
public class LikeRequest implements Serializable {
    public int deviceId;
    public int styleId;

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
