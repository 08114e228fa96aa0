package app.net.diagnose;

import android.util.Log;

import app.net.model.BaseResponse;

/**
 * Told by BaseRequest how each call ended: counts failed connections in a row (cleared whenever
 * the server answers) and logs server error replies.
 */
public class NetworkChecker {
    private static final String TAG = "NetworkChecker";
    public static NetworkChecker instance;
    public int failedConnections;

    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    public synchronized void onConnectionFailed() {
        failedConnections++;
        Log.w(TAG, "connection failed, " + failedConnections + " in a row");
    }

    public synchronized void resetCounters() {
        failedConnections = 0;
    }

    public void onServerMessage(BaseResponse data) {
        Log.w(TAG, "server error " + data.getCode() + ": " + data.getMsg());
    }
}
