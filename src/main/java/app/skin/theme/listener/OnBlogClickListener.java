package app.skin.theme.listener;

/**
 * Click on an article or list cell. Adapters call onBlogClick, which by default forwards to
 * onItemClick; implement whichever of the two fits.
 */
public interface OnBlogClickListener {
    default void onBlogClick(int id) {
        onItemClick(id);
    }

    default void onItemClick(int id) {
    }
}
