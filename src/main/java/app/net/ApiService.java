/*
 * Declares the server endpoints as a Retrofit interface; AppConfig's create methods turn it into a
 * live client whose base URL, timeout and auth headers are fixed at creation. Each method only
 * builds a Call: nothing is sent until the caller runs execute or enqueue, and a Call runs once,
 * so a retry needs clone. Query parameters go out under the name in @Query, not the Java parameter
 * name, and @Body objects are sent as JSON through the Gson converter that RetrofitFactory
 * installs.
 */
package app.net;

import app.net.list.model.ListResponse;
import app.net.model.BaseResponse;
import app.net.service.model.DialResponse;
import app.net.service.model.Firmware3Response;
import app.net.service.model.FirmwareResponse;
import app.net.service.model.HistoryAddResponse;
import app.net.service.model.MainWatchfaceResponse;
import app.net.service.model.NewWatchfaceResponse;
import app.synolio.SynoLioResponse;
import app.net.service.model.PayListResponse;
import app.net.service.model.ProductInfoResponse;
import app.net.service.model.ReminderListResponse;
import app.net.service.model.AlarmListResponse;
import app.net.service.model.BluetoothDevice2;
import app.net.color.LayoutResponse;
import app.net.color.MapDataResponse;
import app.logupload.model.FeedbackRequest;
import app.logupload.model.LogConfigResponse;
import app.sleep.model.SleepAnalysisResponse;
import app.survey.model.SurveyListResponse;
import app.watchface.model.LikeRequest;
import cloud.ixretro.model.CredentialResponse;

import app.net.request.blog.BlogListResponse;
import app.net.data.model.DataResponse;
import app.core.net.api.user.model.DayData;
import app.net.data.model.DayDataResponse;
import app.net.data.model.GameDataRequest;
import app.watchface.model.AiWatchfaceResponse;
import app.watchface.model.LikeListResponse;
import com.wearable.service.net.market.model.WatchRankResponse;
import app.fit.net.api.rank.bean.AddPointResponse;
import app.net.rank.model.GameListResponse;
import com.watch.net.api.game.bean.GameTotalResponse;
import app.fit.net.api.rank.bean.MainResponse;
import app.fit.net.api.rank.bean.OpenBoxResponse;
import app.fit.net.api.rank.bean.RankData;
import app.net.rank.model.RankUploadRequest;
import app.fit.net.api.rank.bean.SoloGameRequest;
import app.fit.net.api.rank.bean.SoloGameResponse;
import app.net.pay.model.AddPayRequest;
import app.net.pay.model.ExchangeRequest;
import app.core.net.request.user.bean.FamilyListResponse;
import app.core.net.request.user.model.ThirdPartyListResponse;
import app.core.net.request.user.model.UserExistResponse;
import app.core.net.request.user.model.UserResponse;
import app.net.weather.model.WeatherResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Paths carry no leading slash, so each is appended to the full base URL;
     * Retrofit.Builder.baseUrl rejects a base that does not end in a slash.
     */
    @GET("common/surveyList")
    Call<SurveyListResponse> getSurveyList();

    /**
     * Both ints are sent as decimal text, e.g. deepSleep=90&wakeUp=2 for the arguments (90, 2).
     */
    @GET("analysis/sleep")
    Call<SleepAnalysisResponse> getSleepAnalysis(@Query("deepSleep") int deepSleep,
                                                 @Query("wakeUp") int wakeUp);

    @GET("common/firmware3")
    Call<Firmware3Response> getFirmware(@Query("id") int modelId,
                                        @Query("uiVer") String uiVer);

    @POST("common/feedback")
    Call<BaseResponse> sendFeedback(@Body FeedbackRequest feedbackRequest);

    @GET("app/getInfo")
    Call<ProductInfoResponse> getAppInfo(@Query("id") int productId);

    @GET("alarm/list")
    Call<AlarmListResponse> getAlarmList();

    /**
     * The whole BluetoothDevice2 object becomes the JSON body, with its fields named as Gson
     * serialises them.
     */
    @POST("watchface/addHistory")
    Call<HistoryAddResponse> addWatchHistory(@Body BluetoothDevice2 device);

    /**
     * Sent as multipart/form-data: each map key becomes a part name and its RequestBody the
     * content; Retrofit rejects a null key or value in the map.
     */
    @Multipart
    @POST("data/add")
    Call<BaseResponse> uploadDataParts(@PartMap Map<String, RequestBody> parts);


    /**
     * modelId goes out under the query name deviceId, as in the other watchface and rank calls
     * that take a modelId.
     */
    @GET("watchface/getNewWatchface")
    Call<NewWatchfaceResponse> getNewWatchface(@Query("deviceId") int modelId);

    @POST("watchface/like2")
    Call<BaseResponse> likeWatchface(@Body LikeRequest request);

    /**
     * Longitude comes first here, unlike CoordTransform's methods; doubles are sent via their
     * string form, so 113.5 becomes lon=113.5 but 0.00001 becomes 1.0E-5.
     */
    @GET("weather/forecastV7")
    Call<WeatherResponse> getWeather(@Query("lon") double lon,
                                     @Query("lat") double lat);

    /**
     * The list is serialised as a JSON array; an empty list sends [].
     */
    @POST("data/day/set")
    Call<DayDataResponse> setDayData(@Body List<DayData> data);

    @GET("watchface/getItem2")
    Call<DialResponse> getItem(@Query("styleId") int styleId,
                               @Query("deviceId") int modelId);

    @GET("watchface/likeList2")
    Call<LikeListResponse> getLikeList(@Query("deviceId") int modelId);

    /**
     * getGameTotalWithFirmware hits the same path; this form leaves firmVer out of the query.
     */
    @GET("GameRank/getGameTotal2")
    Call<GameTotalResponse> getGameTotal(@Query("deviceId") int modelId,
                                         @Query("projectId") int projectId,
                                         @Query("langId") int lang);

    @GET("GameRank/getGameTotal2")
    Call<GameTotalResponse> getGameTotalWithFirmware(@Query("deviceId") int modelId,
                                                     @Query("projectId") int projectId,
                                                     @Query("langId") int lang,
                                                     @Query("firmVer") String firmVer);

    /**
     * projectId is a String here but an int in getGameTotal; a null firmVer is left out of the
     * URL.
     */
    @GET("GameRank/getGameList2")
    Call<GameListResponse> getGameList(@Query("deviceId") int modelId,
                                       @Query("projectId") String projectId,
                                       @Query("langId") int lang,
                                       @Query("firmVer") String firmVer);

    @POST("data/game/set2")
    Call<DataResponse> setGameData(@Body GameDataRequest gameDataRequest);

    @GET("rank/getMain")
    Call<MainResponse> getRankMain(@Query("userId") int userId);

    /**
     * The parameter named bluetoothId is sent as the query field type, as in every RankData call
     * below; those calls differ by path and by which of country and date they add.
     */
    @GET("GameRank/get")
    Call<RankData> getGameRank(@Query("type") int bluetoothId);

    @GET("rank/get")
    Call<RankData> getRank(@Query("type") int bluetoothId,
                           @Query("date") String date);

    @GET("rank/getLocal")
    Call<RankData> getLocalRank(@Query("type") int bluetoothId,
                                @Query("country") String country,
                                @Query("date") String date);

    @GET("rank/getWeekLocal2")
    Call<RankData> getWeekLocalRank(@Query("type") int bluetoothId,
                                    @Query("country") String country);

    @GET("GameRank/getWeek")
    Call<RankData> getGameWeekRank(@Query("type") int bluetoothId);

    @GET("GameRank/getWeekLocal")
    Call<RankData> getGameWeekLocalRank(@Query("type") int bluetoothId,
                                        @Query("country") String country);

    @GET("rank/getWeek2")
    Call<RankData> getWeekRank(@Query("type") int bluetoothId);

    @GET("GameRank/getLocal")
    Call<RankData> getGameLocalRank(@Query("type") int bluetoothId,
                                    @Query("country") String country);

    @POST("rank/uploadData")
    Call<BaseResponse> uploadRankData(@Body RankUploadRequest request);

    @POST("pay/add")
    Call<BaseResponse> addPay(@Body AddPayRequest request);

    @POST("pay/exchange")
    Call<BaseResponse> exchangePay(@Body ExchangeRequest request);

    @GET("pay/getList")
    Call<PayListResponse> getPayList(@Query("userId") int userId);

    @GET("user/get")
    Call<UserResponse> getUser(@Query("id") int id);

    /**
     * The Map<String, Object> bodies below are sent as one JSON object whose keys are the map
     * keys; the interface fixes no schema, so callers decide the fields.
     */
    @POST("user2/sendCode")
    Call<BaseResponse> sendRegisterCode(@Body Map<String, Object> data);

    @POST("user2/register")
    Call<UserResponse> registerUser(@Body Map<String, Object> data);

    @POST("user/sendResetPasswd")
    Call<BaseResponse> sendResetPasswd(@Body Map<String, Object> data);

    @POST("user/registerTourist")
    Call<UserResponse> registerTourist(@Body Map<String, Object> data);

    @POST("user/set")
    Call<BaseResponse> setUser(@Body Map<String, Object> data);


    @POST("user/sendVerify")
    Call<BaseResponse> sendVerifyCode(@Body Map<String, Object> sendVerifyRequest);

    /**
     * account and code ride in the URL query of a GET, whereas sendVerifyCode posts its data as a
     * JSON body.
     */
    @GET("user/verify")
    Call<BaseResponse> verifyUser(@Query("account") String account,
                                  @Query("appId") int appId,
                                  @Query("code") String code);

    @POST("user/login/passwd")
    Call<UserResponse> loginByPasswd(@Body Map<String, Object> data);

    @GET("user/familyList")
    Call<FamilyListResponse> getFamilyList(@Query("id") int id);

    /**
     * A deletion issued as GET, so the id is part of the URL and identical ids map to the same
     * request key in RequestDeduplicator.
     */
    @GET("user/familyDel")
    Call<BaseResponse> deleteFamily(@Query("id") int id);

    @POST("user/familyAdd")
    Call<UserResponse> addFamily(@Body Map<String, Object> data);

    /**
     * The three values identify the device as separate query fields; a null bluetoothName or
     * macAddr is dropped from the URL.
     */
    @GET("watchface/getHistoryList")
    Call<ReminderListResponse> getHistoryList(@Query("bluetoothId") int bluetoothId,
                                              @Query("bluetoothName") String bluetoothName,
                                              @Query("macAddr") String macAddr);

    @GET("watchface/buyList")
    Call<LikeListResponse> getBuyList(@Query("deviceId") int modelId);

    @GET("watchface/delHistory")
    Call<BaseResponse> deleteHistory(@Query("historyId") int historyId);

    @POST("rank/startSoloGame")
    Call<SoloGameResponse> startSoloGame(@Body SoloGameRequest request);

    @GET("GameRank/gameDownload")
    Call<BaseResponse> downloadGame(@Query("gameId") int gameId);

    @GET("rank/addLike")
    Call<BaseResponse> addLike(@Query("targetId") int targetId);

    @GET("rank/pkCancel")
    Call<BaseResponse> cancelPk(@Query("userId") int userId);

    @GET("rank/openBox")
    Call<OpenBoxResponse> openBox(@Query("boxId") int boxId,
                                  @Query("userId") int userId);

    @GET("rank/addPoint")
    Call<AddPointResponse> addPoint(@Query("userId") int userId);

    @POST("watchface/unlike2")
    Call<BaseResponse> unlikeWatchface(@Body LikeRequest request);

    /**
     * sub and type are sent in the query string, so they become part of the URL rather than a
     * body.
     */
    @GET("user/thirdPartyLogin")
    Call<UserResponse> thirdPartyLogin(@Query("sub") String sub,
                                       @Query("type") int type);

    @POST("user/thirdPartyBind")
    Call<BaseResponse> bindThirdParty(@Body Map<String, Object> data);

    @POST("user/thirdPartyUnbind")
    Call<BaseResponse> unbindThirdParty(@Body Map<String, Object> data);

    /**
     * Takes the user id as a String, unlike getUser and getFamilyList, which send an int id.
     */
    @GET("user/thirdPartyList")
    Call<ThirdPartyListResponse> getThirdPartyList(@Query("id") String userId);

    @POST("common/reportAdd")
    Call<BaseResponse> reportAdd(@Body Map<String, Object> data);

    /**
     * Same query fields as getFirmware, on the common/firmware path.
     */
    @GET("common/firmware")
    Call<app.net.service.model.FirmwareResponse> getFirmwareInfo(@Query("id") int modelId,
                                                                 @Query("uiVer") String uiVer);

    @GET("watchface/getWatchRank")
    Call<WatchRankResponse> getWatchRank(@Query("deviceId") int modelId,
                                         @Query("projectId") String projectId);

    /**
     * modelId is sent as the query field bluetooth.
     */
    @GET("common/getList")
    Call<ListResponse> getCommonList(@Query("bluetooth") int modelId);

    /**
     * Here modelId goes out as appId, and the reply is read only as the base response type.
     */
    @GET("device/adList")
    Call<BaseResponse> getAdList(@Query("appId") int modelId);

    @GET("blog/getBlogList")
    Call<BlogListResponse> getBlogList(@Query("appId") int productId,
                                       @Query("blogFuncId") int blogFuncId,
                                       @Query("lang") int lang);

    /**
     * H, S and B carry hue, saturation and brightness as integers; all six fields are always sent
     * because ints cannot be null.
     */
    @GET("watchface/getAiWatchface")
    Call<AiWatchfaceResponse> getAiWatchface(@Query("chipId") int chipId,
                                             @Query("screenId") int screenId,
                                             @Query("sdkId") int sdkId,
                                             @Query("H") int hue,
                                             @Query("S") int saturation,
                                             @Query("B") int brightness);

    @GET("file/getKey")
    Call<CredentialResponse> getFileKey(@Query("bucket") String bucket);

    /**
     * productId is sent as bluetoothId and modelId as deviceId.
     */
    @GET("layout/get")
    Call<LayoutResponse> getLayout(@Query("deviceId") int modelId,
                                   @Query("bluetoothId") int productId);

    /**
     * appModule and deviceModule take the same fields and reply type and differ only in path;
     * firmwareVersion is sent as version.
     */
    @GET("layout/appModule")
    Call<MapDataResponse> getAppModule(@Query("deviceId") int deviceId,
                                       @Query("version") String firmwareVersion);

    @GET("layout/deviceModule")
    Call<MapDataResponse> getDeviceModule(@Query("deviceId") int deviceId,
                                          @Query("version") String firmwareVersion);

    @GET("common/getSDKLogConfig")
    Call<LogConfigResponse> getSdkLogConfig(@Query("id") int productId);

    /**
     * Sends the same deviceId and bluetoothId pair as layout/get, plus lang.
     */
    @GET("watchface/getMain4")
    Call<MainWatchfaceResponse> getMainWatchface(@Query("deviceId") int modelId,
                                                 @Query("bluetoothId") int productId,
                                                 @Query("lang") int lang);

    /**
     * A POST with a JSON body rather than query fields, unlike user/verify.
     */
    @POST("user/exist")
    Call<UserExistResponse> checkUserExist(@Body Map<String, Object> data);

    /** The skin packages offered for a watch model (product id, BLE model id): {baseUrl, cfgs}. */
    @GET("skin/getList")
    Call<SynoLioResponse> getSkinList(@Query("deviceId") int deviceId, @Query("bluetoothId") int bluetoothId);
}
