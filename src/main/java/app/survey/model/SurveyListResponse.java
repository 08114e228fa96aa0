/*
 * Wraps the survey-list reply that SurveyApi requests, and getData2 decodes its inherited data
 * payload into a list of SurveyItem records. The payload is parsed again with a new Gson on every
 * call and nothing is cached, so each call returns a fresh list.
 */
package app.survey.model;

import com.google.gson.JsonSyntaxException;

import app.net.model.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class SurveyListResponse extends BaseResponse implements Serializable {
    public List<SurveyItem> getData2() {
        try {
            Gson gsonHelper = new Gson();
            // The TypeToken subclass carries the element type, so Gson fills SurveyItem objects
            // rather than generic maps.
            TypeToken<List<SurveyItem>> typeToken = new TypeToken<List<SurveyItem>>(){};
            List<SurveyItem> data2 = gsonHelper.fromJson(parseStringByData(data), typeToken.getType());
            return data2;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A static nested class, unlike the item classes in the other responses, so instances need no
     * enclosing SurveyListResponse.
     */
    public static class SurveyItem implements Serializable {
        public int delStatus;
        public long endTime; // endTime
        public int id; // 问卷调查id
        public int questionId; // 问题id
        public int status; // 答卷状态
        public int userId; // userId

        public int getDelStatus() {
            return delStatus;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public int getQuestionId() {
            return questionId;
        }

        public int getStatus() {
            return status;
        }

        public int getUserId() {
            return userId;
        }

        public void setDelStatus(int delStatus) {
            this.delStatus = delStatus;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
