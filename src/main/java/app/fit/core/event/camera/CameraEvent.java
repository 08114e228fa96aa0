package app.fit.core.event.camera;

/** Camera request from the watch; MainActivity opens the camera on type 2. */
public class CameraEvent {
    private final int type;

    public CameraEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
