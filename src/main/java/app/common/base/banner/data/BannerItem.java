package app.common.base.banner.data;

/**
 * One banner picture: a drawable/mipmap resource or an image path or URL.
 */
public class BannerItem {
    public int imageRes;
    public String imagePath;

    public BannerItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public BannerItem(String imagePath) {
        this.imagePath = imagePath;
    }

    /** The path when set, otherwise the resource id, in a form Glide loads. */
    public Object getImage() {
        return imagePath != null ? imagePath : Integer.valueOf(imageRes);
    }
}
