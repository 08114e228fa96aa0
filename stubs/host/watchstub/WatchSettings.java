// Stand-in for the watch's settings answers: the child and game locks, and camera mode with its shutter key.
package watchstub;

/**
 * Answers the child lock 2/104 with 2/105 and the game lock 2/141 with 2/142, result 0 (set). Keeps camera mode
 * as the phone last set it (4/7, 1 on); in camera mode the watch's keys send 4/8 with the camera message type
 * (1 shutter). The watch can also ask the phone for its camera (4/8 type 2) at any time.
 */
public class WatchSettings implements WatchStub.Responder {
    public volatile boolean cameraMode;

    /** The settings responder registered in watch. */
    public static WatchSettings of(WatchStub watch) {
        return watch.responder(WatchSettings.class);
    }

    @Override
    public boolean answer(WatchStub watch, byte[] payload) {
        int key = payload[2] & 0xFF;
        if (payload[0] == 2 && (key == 104 || key == 141)) {
            watch.reply(2, key + 1, new byte[]{0});
        } else if (payload[0] == 4 && key == 7) {
            cameraMode = payload.length > 5 && payload[5] == 1;
        } else {
            return false;
        }
        return true;
    }

    /** The shutter key: sends 4/8 type 1 and returns true in camera mode; outside it the watch shows no shutter. */
    public boolean pressShutter(WatchStub watch) {
        if (cameraMode) watch.reply(4, 8, new byte[]{1});
        return cameraMode;
    }

    /** The watch's camera entry, which asks the phone to open its camera (4/8 type 2). */
    public void openCamera(WatchStub watch) {
        watch.reply(4, 8, new byte[]{2});
    }
}
