/*
 * Requests the sleep analysis for one user and device and delivers it to the listener, decoded as
 * SleepAnalysisResponse.
 */
package app.sleep;

import app.net.AppConfig;
import app.net.request.BaseRequest;
import app.sleep.model.SleepAnalysisResponse;

public class SleepApi extends BaseRequest {
    public void getSleepAnalysis(int userId, int deviceId, ResultListener resultListener){
        execute(resultListener, SleepAnalysisResponse.class, AppConfig.getInstance().createDefaultApi("/analysis/sleep").getSleepAnalysis(userId, deviceId));
    }
}
