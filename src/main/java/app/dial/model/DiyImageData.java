package app.dial.model;

/**
 * One image cut from the DIY source picture: the saved file and the crop box (px) it came from.
 */
public class DiyImageData {
    public String path;
    public int left;
    public int top;
    public int width;
    public int height;

    public DiyImageData(String path, int left, int top, int width, int height) {
        this.path = path;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
