/*
 * Merges identical requests that are in flight at the same time. A request is keyed by HTTP method
 * and full URL, query included. The first caller to registerRequest is recorded as pending and
 * told to send, and later callers with the same key are queued. dispatchResult then clears the key
 * and passes one result to the queued listeners, so it has to run once per sent request, or the
 * key stays pending and further callers only wait.
 */
package app.net;

import android.util.Log;

import app.net.model.BaseResponse;
import app.net.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class RequestDeduplicator {

    public static RequestDeduplicator instance;
    /**
     * Holds the first caller's listener per key; dispatchResult removes it but never calls it, so
     * that caller handles its own reply.
     */
    public static HashMap<String, BaseRequest.ResultListener> pendingRequests = new HashMap<>();
    public static HashMap<String, List<BaseRequest.ResultListener>> waitingCallbacks = new HashMap<>();

    public static RequestDeduplicator getInstance() {
        if (instance == null) {
            synchronized (RequestDeduplicator.class) {
                if (instance == null) {
                    instance = new RequestDeduplicator();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the call was queued behind a pending one and must not be sent, and false
     * when the caller now owns the key; e.g. two GET user/get?id=5 calls give false, then true.
     */
    public boolean registerRequest(Call call, BaseRequest.ResultListener listener) {
        synchronized (RequestDeduplicator.class.getName()) {
            String key = call.request().method() + "_" + call.request().url();
            if (pendingRequests.get(key) != null) {
                List<BaseRequest.ResultListener> listeners;
                if (waitingCallbacks.get(key) == null) {
                    listeners = new ArrayList<>();
                } else {
                    listeners = waitingCallbacks.get(key);
                }
                listeners.add(listener);
                waitingCallbacks.put(key, listeners);
                return true;
            } else {
                pendingRequests.put(key, listener);
                return false;
            }
        }
    }

    public <T extends BaseResponse> void dispatchResult(Call call, T result, boolean success) {
        synchronized (RequestDeduplicator.class.getName()) {
            String key = call.request().method() + "_" + call.request().url();
            // the query string may carry codes or account ids, so only the path is logged
            Log.d("dedup_test", "check: " + call.request().method() + "_" + call.request().url().encodedPath());
            if (pendingRequests.get(key) != null) {
                pendingRequests.remove(key);
            }
            // Taken off before the listeners run, so a listener that asks again (a retry) starts a
            // new list instead of changing this one.
            List<BaseRequest.ResultListener> waiting = waitingCallbacks.remove(key);
            if (waiting != null) {
                // Every waiting listener gets the same result object, through onSuccess or onError
                // according to success.
                if (success) {
                    for (BaseRequest.ResultListener listener : waiting) {
                        listener.onSuccess(result);
                    }
                } else {
                    for (BaseRequest.ResultListener listener : waiting) {
                        listener.onError(result);
                    }
                }
            }
        }
    }
}
