/*
 * Fetches the survey list, which takes no parameters, and delivers it to the listener decoded as
 * SurveyListResponse.
 */
package app.survey2;

import app.net.AppConfig;
import app.net.request.BaseRequest;
import app.survey.model.SurveyListResponse;

public class SurveyApi extends BaseRequest {
    public void getSurveyList(ResultListener resultListener){
        execute(resultListener, SurveyListResponse.class, AppConfig.getInstance().createDefaultApi("/common/surveyList").getSurveyList());
    }
}
