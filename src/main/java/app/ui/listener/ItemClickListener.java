package app.ui.listener;

/**
 * Click callback of the dial, skin and rank lists. onCallBacK(type, position) is the main call;
 * the others have empty defaults for the screens that do not use them.
 */
public interface ItemClickListener {
    void onCallBacK(int type, int position);

    /** A grid cell was clicked; isDiy tells a user-made dial from a store one. */
    default void onGridCallBack(int id, int position, boolean isDiy) {
    }

    default void applyTheme() {
    }

    default void trackEvent(String event) {
    }
}
