/*
 * Callback taking an int index; CardAdapter passes one to its content holders as their click
 * listener.
 */
package app.home.adapter.callback;

public interface IndexCallback {
        void onCallBack(int index);
    }
