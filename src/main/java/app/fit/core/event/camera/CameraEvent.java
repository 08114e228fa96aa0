package app.fit.core.event.camera;

/** A camera message from the watch: 1 its shutter was pressed (MirrorActivity2 takes a photo), 2 it asks for the camera (MainActivity opens MirrorActivity2). */
public class CameraEvent {
    private final int type;

    public CameraEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
