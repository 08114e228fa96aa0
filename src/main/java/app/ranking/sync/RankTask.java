/*
 * Runnable that RankSyncer starts on a new thread. It looks up the current user's web id and
 * requests the main rank data with a RankCallback, which reads this task's context and listener.
 */
package app.ranking.sync;

import android.content.Context;

import app.dialog.CommonUtil;
import app.data.db.DataManager;
import app.net.skin.RankApi;

public class RankTask implements Runnable {
    public final Context context;
    public final RankListener listener;

    public RankTask(RankSyncer syncer, Context context, RankListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        String webId = DataManager.getInstance().getWebIdOfUser(DataManager.getInstance().getCurrentUserId());
        // With no web id, no request is sent and the listener never fires. The id must be numeric
        // to parse.
        if (CommonUtil.isBlank(webId)) {
            return;
        }
        RankApi api = new RankApi();
        api.getMain(Integer.parseInt(webId), new RankCallback(this));
    }
}
