/*
 * Receives a notice type and link; SurveyFetcher passes type 1 and the survey URL.
 */
package app.survey;

public interface SurveyListener {
    void onSurvey(int type, String url);
}
