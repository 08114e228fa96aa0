/*
 * Refreshes the stored survey notices from the survey list request. On success it deletes every
 * type 1 notice, clears the SURVEY_LIST flag, and saves one notice for each returned survey. It
 * sets the flag again if any survey is still open. On error nothing stored changes.
 */
package app.survey;

import android.util.Log;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import app.data.db.DataManager;
import app.net.LoginSession;
import app.net.request.BaseRequest;
import app.survey.model.SurveyListResponse;
import app.survey2.SurveyApi;
import app.util.PrefsUtils;

import app.data.entity.Notice;

import java.util.List;

public class SurveyFetcher {

    public void fetchSurveys(SurveyListener listener) {
        SurveyApi api = new SurveyApi();
        api.getSurveyList(new BaseRequest.ResultListener() {
            @Override
            public <T> void onError(T failure) {
                Log.d("jdoe","onFail: ");
            }

            @Override
            public <T> void onSuccess(T arg) {
                // This clearing runs before the null and empty checks, so a successful reply with
                // no surveys leaves no survey notices and the flag false.
                DataManager.getInstance().deleteNotices(1);
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "SURVEY_LIST", false);
                SurveyListResponse response = (SurveyListResponse) arg;
                if (response != null) {
                    List<SurveyListResponse.SurveyItem> beans = response.getData2();
                    if (beans != null && beans.size() > 0) {
                        for (SurveyListResponse.SurveyItem bean : beans) {
                            Notice item = new Notice();
                            item.setCreateTime(System.currentTimeMillis());
                            item.setUserId(DataManager.getInstance().getCurrentUserId());
                            // The link is the active account's base URL, with the survey's
                            // question id and the current user's web id as query parameters.
                            item.setUrl(LoginSession.getInstance().getActiveAccount().getBaseUrl() +
                                            "?id=" + bean.getQuestionId() + "&userId="
                                            + DataManager.getInstance().getWebIdOfUser(
                                            DataManager.getInstance().getCurrentUserId()));
                            item.setContent(HitFitApplication.getInstance().getResources().getString(2131755828));
                            item.setTitle(HitFitApplication.getInstance().getResources().getString(2131755829));
                            item.setType(1);
                            DataManager.getInstance().saveNotice(item);
                            // A survey counts as open when its status is not 2 and its end time,
                            // in epoch milliseconds, is still ahead. Example: three surveys, one
                            // with status 2, one ended and one open, give three saved notices, the
                            // flag true and one listener call.
                            if (bean.getStatus() != 2 && System.currentTimeMillis() < bean.getEndTime()) {
                                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "SURVEY_LIST", true);
                                // The listener runs once for each open survey while
                                // FIRST_NOTICE_SURVEY is true or unset.
                                if (listener != null && PrefsUtils.getBoolean(HitFitApplication.getInstance(), "FIRST_NOTICE_SURVEY", true)) {
                                    listener.onSurvey(1, item.getUrl());
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
