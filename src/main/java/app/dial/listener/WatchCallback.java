package app.dial.listener;

/** Taps on a pushed-faces grid; isDiy tells a user-made face from a store one. */
public interface WatchCallback {
    void onGridCallBack(int id, int position, boolean isDiy);
}
