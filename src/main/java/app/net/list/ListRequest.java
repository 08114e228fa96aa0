/*
 * Builds Retrofit calls for two list endpoints through AppConfig's default API factory and passes
 * each, with the reply class Gson should produce, to the inherited execute.
 */
package app.net.list;

import app.net.AppConfig;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.net.list.model.ListResponse;

import retrofit2.Call;

public class ListRequest extends BaseRequest {
    /**
     * 获取通用列表
     */
    public void loadCommonList(int classId, ResultListener listener) {
        Call<ListResponse> call = AppConfig.getInstance().createDefaultApi("/common/getList").getCommonList(classId);

        execute(listener, ListResponse.class, call);
    }

    /**
     * 拉取广告列表
     */
    public void loadAdList(ResultListener listener) {
        // The ad reply is parsed as the plain BaseResponse, so it has no typed getData2 of its
        // own.
        Call<BaseResponse> call = AppConfig.getInstance().createDefaultApi("/device/adList").getAdList(4);

        execute(listener, BaseResponse.class, call);
    }
}
