package app.dial2.bean;

/**
 * Posted on the EventBus to start sending a dial to the watch (type 1): the dial id (round and
 * square variants), the file's address and the watch slot it goes to (the slot's bin flag as an
 * unsigned byte; -1 = none).
 */
public class DialClickEvent {
    private int type;
    private int dialId;
    private int roundDialId;
    private int squareDialId;
    private String dialPath;
    private int position = -1;

    public DialClickEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDialId() {
        return dialId;
    }

    public void setDialId(int dialId) {
        this.dialId = dialId;
    }

    public void setId(int id) {
        this.dialId = id;
    }

    public void setRoundDialId(int roundDialId) {
        this.roundDialId = roundDialId;
    }

    public void setSquareDialId(int squareDialId) {
        this.squareDialId = squareDialId;
    }

    public String getDialPath() {
        return dialPath;
    }

    public void setDialPath(String dialPath) {
        this.dialPath = dialPath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** One-line description for logs. */
    public String getSummary() {
        return "type=" + type + " dialId=" + dialId + " round=" + roundDialId + " square=" + squareDialId
                + " path=" + dialPath + " position=" + position;
    }
}
