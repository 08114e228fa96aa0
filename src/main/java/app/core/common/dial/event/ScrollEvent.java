package app.core.common.dial.event;

/** Posted on the EventBus to scroll the face detail screen to a y position (px). */
public class ScrollEvent {
    private final int position;

    public ScrollEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
