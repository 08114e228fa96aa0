package app.dial.model;

/**
 * A built-in dial: the bin file to send (getName is its path) and its preview drawable
 * (getResId).
 */
public class DialResource {
    private String binPath;
    private int drawableId;

    public String getName() {
        return binPath;
    }

    public void setBinPath(String binPath) {
        this.binPath = binPath;
    }

    public int getResId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
