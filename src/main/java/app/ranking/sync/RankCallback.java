/*
 * Handles the rank reply for a RankTask. On success it caches the response and calls the task's
 * listener; on error it only logs, and the listener is not called.
 */
package app.ranking.sync;

import android.util.Log;

import app.net.request.BaseRequest;
import app.fit.net.api.rank.bean.MainResponse;
import app.util.PrefsUtils;

import com.google.gson.Gson;

public class RankCallback implements BaseRequest.ResultListener {
    public final RankTask task;

    public RankCallback(RankTask task) {
        this.task = task;
    }

    @Override
    public <T> void onError(T failure) {
        Log.d("TAG", "onFail: ");
    }

    @Override
    public <T> void onSuccess(T arg) {
        Log.d("TAG", "onSuccess: ");
        MainResponse response = (MainResponse) arg;
        if (response != null) {
            // getCachedRank reads the parse data from this cached JSON, so it must be filled from
            // the raw data before serializing.
            response.setParseData(response.getData2());
            PrefsUtils.putString(task.context, "USER_RANK_INFO2", new Gson().toJson(response));
            if (task.listener != null) {
                task.listener.onDone();
            }
        }
    }
}
