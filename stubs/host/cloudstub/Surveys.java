// Stand-in for the vendor's cloud: the surveys put to each account (common/surveyList).
package cloudstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The caller's surveys, in the SurveyListResponse.SurveyItem shape; status 2 is answered. */
public class Surveys implements CloudStub.Section {
    public final Map<Integer, List<Map<String, Object>>> byUser = new ConcurrentHashMap<>();
    private int nextId = 1;

    /** Puts question to the account, open until endTime (epoch milliseconds). */
    public synchronized Map<String, Object> add(int userId, int questionId, long endTime) {
        Map<String, Object> survey = new LinkedHashMap<>();
        survey.put("id", nextId++);
        survey.put("questionId", questionId);
        survey.put("status", 0);
        survey.put("endTime", endTime);
        survey.put("userId", userId);
        survey.put("delStatus", 0);
        byUser.computeIfAbsent(userId, id -> new ArrayList<>()).add(survey);
        return survey;
    }

    @Override
    public Object route(CloudStub.Request r) {
        if (!r.path.equals("/common/surveyList")) return null;
        if (r.user == null) return CloudStub.error(2002, "account does not exist");
        return CloudStub.ok(byUser.getOrDefault(r.user.id, new ArrayList<>()));
    }
}
