package app.theme;

/**
 * A downloaded skin: its id and name, the style it is based on, the preview image and the
 * folder it was unpacked into, and its colour, image and animation tables as JSON.
 */
public class ThemeItem {
    private int id;
    private String name;
    private int style;
    private String previewImg;
    private String localPath;
    private String colorJson;
    private String drawableJson;
    private String gifJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(String previewImg) {
        this.previewImg = previewImg;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getColorJson() {
        return colorJson;
    }

    public void setColorJson(String colorJson) {
        this.colorJson = colorJson;
    }

    public String getDrawableJson() {
        return drawableJson;
    }

    public void setDrawableJson(String drawableJson) {
        this.drawableJson = drawableJson;
    }

    public String getGifJson() {
        return gifJson;
    }

    public void setGifJson(String gifJson) {
        this.gifJson = gifJson;
    }
}
