package app.core.common.ui.listener;

/**
 * Result of the photo source dialog: 160 = pick from the gallery, 161 = take a photo.
 */
public interface DialogListener {
    void refreshImage(int type);
}
