package app.watch.event;

/** Posted on the EventBus when a file was sent to the watch; msgType 1 means a game skin. */
public class DialUpdateEvent {
    private int msgType;

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
