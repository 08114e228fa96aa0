/*
 * Fetches the user's rank in the background and reads it back from the preference cache that
 * RankCallback fills. fetchAsync returns at once; the new value can be read only after onDone.
 */
package app.ranking.sync;

import android.content.Context;

import com.google.gson.JsonSyntaxException;

import app.dialog.CommonUtil;
import app.fit.net.api.rank.bean.MainResponse;
import app.util.PrefsUtils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RankSyncer {

    // 异步获取排名 Async fetch rank
    public void fetchAsync(Context context, RankListener listener) {
        new Thread(new RankTask(this, context, listener)).start();
    }

    // 获取排名  Get rank
    public int  getCachedRank(Context context) throws Exception {
        String cachedInfo = PrefsUtils.getString(context, "USER_RANK_INFO2", "");
        if (!CommonUtil.isBlank(cachedInfo)) {
            MainResponse response = null;
            try {
                response = new Gson().fromJson(cachedInfo, MainResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (response != null) {
                MainResponse.ParseData parseData = response.getParseData();
                if (parseData != null) {
                    String totalKeys = parseData.getTotalKeys();
                    JSONObject json = new JSONObject(totalKeys);
                    if (json.has("1")) {
                        return json.getInt("1");
                    }
                }
            }
        }
        return 0;
    }
}
