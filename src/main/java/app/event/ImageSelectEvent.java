package app.event;

/**
 * Posted when a background image for a theme has been picked and saved; path is the saved file.
 */
public class ImageSelectEvent {
    public String path;

    public ImageSelectEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
