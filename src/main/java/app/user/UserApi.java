/*
 * Builds the parameters for user-account server calls: profile updates, registration and login,
 * verification emails, family members and third-party account links. Most methods fill a HashMap
 * with the account id from the LoginSession singleton and with device details from DeviceInfo,
 * which are read fresh on each call. Each method then picks an endpoint path through AppConfig's
 * createDefaultApi and a matching call-builder method. It hands the listener, a response class and
 * the built call to the inherited execute. Many profile setters share the "/user/set" path and
 * setUser, and differ only in which field keys they put in the map.
 */
package app.user;

import android.content.Context;

import app.net.AppConfig;
import app.net.LoginSession;
import app.net.model.BaseResponse;
import app.net.request.BaseRequest;
import app.core.net.request.user.bean.FamilyListResponse;
import app.core.net.request.user.model.ThirdPartyListResponse;
import app.core.net.request.user.model.UserExistResponse;
import app.core.net.request.user.model.UserResponse;
import device.info.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so the methods share no state of their own; the only shared values are the
 * LoginSession singleton and the DeviceInfo readings taken when each map is built.
 */
public class UserApi extends BaseRequest {

    /**
     * Each map is a double-brace anonymous HashMap subclass, so the parameters it reads, such as
     * context and birth, must stay effectively final; reassigning one inside the method would stop
     * it compiling.
     */
    public void setBirthAndProgress(String birth, int userId, int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("birth", birth);
                put("progress", progress);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        // The response is typed as BaseResponse, so the caller's listener gets no user object back
        // from any "/user/set" update in this class.
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Sends the Bluetooth id, MAC address and country without a progress value, unlike most other
     * "/user/set" setters here.
     */
    public void setBluetoothInfo(String bluetoothId, int userId, String mac, String country, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("bluetoothId", bluetoothId);
                put("macAddr", mac);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
                put("country", country);
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Declared as Map rather than HashMap so that lastName can be added conditionally after the
     * initializer runs.
     */
    public void setNameAndCountry(String lastName, int userId, int progress, String country, Context context, ResultListener listener){
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("progress", progress);
                put("id", userId);
                put("country", country);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        // A null or empty lastName leaves the key out entirely rather than sending an empty value.
        // For example, lastName "" gives a map with seven keys and no "lastName".
        if (lastName != null && !lastName.equals("")) {
            params.put("lastName", lastName);
        }
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * The weight float is boxed to Float in the map and the metric int to Integer. Whatever
     * encoding the call builder uses sees those boxed types.
     */
    public void setWeightAndMetric(float weight, int userId, int metric, int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("metric", metric);
                put("progress", progress);
                put("weight", weight);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Adds the device language code under "lang" along with the email and device fields; it builds
     * its call with sendVerifyCode on the "/user/sendVerify" path.
     */
    public void sendVerifyEmail(String email, Context context, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("lang", DeviceInfo.getLanguageCode());
                put("appId", LoginSession.getInstance().getAccountId());
                put("appVer", DeviceInfo.getAppVersion(context));
                put("email", email);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/sendVerify").sendVerifyCode(params));
    }

    /**
     * Uses the "/user2/sendCode" path rather than a "/user" one, with the same base fields as
     * sendVerifyEmail plus two fixed numeric fields.
     */
    public void sendRegisterEmailCode(String email, Context context, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("lang", DeviceInfo.getLanguageCode());
                put("appId", LoginSession.getInstance().getAccountId());
                put("appVer", DeviceInfo.getAppVersion(context));
                put("email", email);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
                // codeType and sendType are constant for this method; callers cannot change them.
                put("codeType", 5);
                put("sendType", 1);
            }
        };
        // The register code request is built with sendRegisterCode; the returned code is later
        // sent back through registerWithPassword's "code" key.
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user2/sendCode").sendRegisterCode(params));
    }

    /**
     * Builds no map. The account, the session's account id and the code are passed positionally to
     * verifyUser, so their order must match that method's parameters.
     */
    public void verifyCode(String account, String code, ResultListener listener) {
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/verify").verifyUser(account, LoginSession.getInstance().getAccountId(), code));
    }

    /**
     * The id and mainId are sent unchanged, even when zero, unlike addFamilyMember which drops an
     * id of 0. Height is an int here but a float in setHeightAndMetric.
     */
    public void updateUserDetails(Context context, int id, String birth, String gender, int height, float weight, String lastName, int mainId, String relation, ResultListener listener) {
        Map<String, Object> params = new HashMap<>() {
            {
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", id);
                put("birth", birth);
                put("gender", gender);
                put("height", height);
                put("weight", weight);
                put("mainId", mainId);
                put("relation", relation);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
                put("appVer", DeviceInfo.getAppVersion(context));
            }
        };
        // Same rule as setNameAndCountry: an empty or null lastName is omitted, so this method
        // cannot clear a stored last name by passing "".
        if (lastName != null && !lastName.equals("")) {
            params.put("lastName", lastName);
        }

        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Sends a fuller profile in one "/user/set" request. Unlike updateUserDetails it has no mainId
     * and adds country and a fixed progress.
     */
    public void updateFullUserInfo(Context context, int id, String birth, String headUrl, String gender, int height, float weight, String lastName, String relation, String metric, String country, ResultListener listener) {
        Map<String, Object> params = new HashMap<>() {
            {
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", id);
                put("birth", birth);
                put("gender", gender);
                put("height", height);
                put("weight", weight);
                put("relation", relation);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
                put("appVer", DeviceInfo.getAppVersion(context));
                // Progress is hard-coded to 10 here instead of being taken from the caller as in
                // the single-field setters.
                put("progress", 10);
                put("country", country);
            }
        };

        // headUrl is skipped when null, empty or the literal text "null". A value such as
        // String.valueOf applied to a null reference therefore never reaches the request.
        if (headUrl != null && !headUrl.equals("") && !headUrl.equals("null")){
            params.put("headUrl", headUrl);
        }

        if (lastName != null && !lastName.equals("")) {
            params.put("lastName", lastName);
        }
        // metric arrives as a String here and is sent only when non-empty. setWeightAndMetric and
        // setHeightAndMetric send it as an int instead.
        if (metric != null && !metric.equals("")) {
            params.put("metric", metric);
        }

        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Returns a UserResponse rather than BaseResponse, so the listener receives a user object for
     * the added member.
     */
    public void addFamilyMember(Context context, int id, String birth, String gender, int height, float weight, String lastName, int mainId, String relation, ResultListener listener) {

        Map<String, Object> params = new HashMap<>() {
            {
                put("appId", LoginSession.getInstance().getAccountId());
                // An id of 0 means no "id" key is sent. For example, addFamilyMember(ctx, 0, ...)
                // sends appId, birth and the other fields without "id", while id 42 adds "id"=42.
                if(id != 0){
                    put("id", id);
                }
                put("birth", birth);
                put("gender", gender);
                put("height", height);
                put("weight", weight);
                put("mainId", mainId);
                put("relation", relation);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
                put("appVer", DeviceInfo.getAppVersion(context));
            }
        };
        if (lastName != null && !lastName.equals("")) {
            params.put("lastName", lastName);
        }
        // Unlike the "/user/set" methods, the family add goes through addFamily on its own path.
        this.execute(listener, UserResponse.class, AppConfig.getInstance().createDefaultApi("/user/familyAdd").addFamily(params));
    }

    /**
     * Only the member id is passed; no account id or device fields are included.
     */
    public void removeFamilyMember(int id, ResultListener listener) {
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/familyDel").deleteFamily(id));
    }

    /**
     * The result is parsed as FamilyListResponse for the given id, with no map and no session
     * values.
     */
    public void getFamilyList(int id, ResultListener listener) {
        this.execute(listener, FamilyListResponse.class, AppConfig.getInstance().createDefaultApi("/user/familyList").getFamilyList(id));
    }

    /**
     * Fetches one user by numeric id and expects a UserResponse.
     */
    public void getUser(int id, ResultListener listener) {
        this.execute(listener, UserResponse.class, AppConfig.getInstance().createDefaultApi("/user/get").getUser(id));
    }

    /**
     * The bearer token is passed straight to the call builder; this class does not read it from
     * LoginSession.
     */
    public void getThirdPartyList(String bearToken, ResultListener listener) {
        this.execute(listener, ThirdPartyListResponse.class, AppConfig.getInstance().createDefaultApi("/user/thirdPartyList").getThirdPartyList(bearToken));
    }

    /**
     * Logs in with a third-party bearer token and an int type. It yields a UserResponse, as
     * password login and registration do.
     */
    public void thirdPartyLogin(String bearToken, int type, ResultListener listener) {
        this.execute(listener, UserResponse.class, AppConfig.getInstance().createDefaultApi("/user/thirdPartyLogin").thirdPartyLogin(bearToken, type));
    }

    /**
     * Sends only the account and appId, with no device fields, and expects a UserExistResponse.
     */
    public void checkAccountExists(String account, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("account", account);
                put("appId", LoginSession.getInstance().getAccountId());
            }
        };
        this.execute(listener, UserExistResponse.class, AppConfig.getInstance().createDefaultApi("/user/exist").checkUserExist(params));
    }

    /**
     * The password is put into the map as given; this method applies no hashing or checks of its
     * own.
     */
    public void loginWithPassword(String account, String password, Context context, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("account", account);
                put("password", password);
                put("appId", LoginSession.getInstance().getAccountId());
                put("appVer", DeviceInfo.getAppVersion(context));
                put("phoneName", DeviceInfo.getDeviceModel());
                // The key is "App_name" with this exact capitalisation, unlike the camelCase keys
                // around it; registerWithPassword uses the same spelling.
                put("App_name", DeviceInfo.getAppName());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, UserResponse.class, AppConfig.getInstance().createDefaultApi("/user/login/passwd").loginByPasswd(params));
    }

    /**
     * Like sendVerifyEmail, it sends the language code with the email, but through sendResetPasswd
     * on the "/user/sendResetPasswd" path.
     */
    public void sendResetPasswordEmail(String emailText, Context context, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appId", LoginSession.getInstance().getAccountId());
                put("email", emailText);
                put("lang", DeviceInfo.getLanguageCode());
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
                put("appVer", DeviceInfo.getAppVersion(context));
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/sendResetPasswd").sendResetPasswd(params));
    }

    /**
     * The userId parameter is a String here, while the profile setters take an int.
     */
    public void bindThirdParty(String sub, int type, String userId, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                // The "id" value is the constant 1 in both bind and unbind, whatever userId is
                // passed.
                put("id", 1);
                put("userId", userId);
                put("sub", sub);
                put("type", type);
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/thirdPartyBind").bindThirdParty(params));
    }

    /**
     * Same map as bindThirdParty without "sub". Only the type and userId choose what is unlinked.
     */
    public void unbindThirdParty(int type, String userId, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("id", 1);
                put("userId", userId);
                put("type", type);
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/thirdPartyUnbind").unbindThirdParty(params));
    }


    /**
     * Needs no account or credentials, only the session's account id and device fields, and
     * expects a UserResponse for the new guest user.
     */
    public void registerTourist(Context context, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, UserResponse.class, AppConfig.getInstance().createDefaultApi("/user/registerTourist").registerTourist(params));
    }

    /**
     * Sends the account under the "account" key to "/user/set" for the given user id.
     */
    public void setAccount(String account, int userId, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("account", account);
                put("id", userId);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Step and calorie goals are Strings while the distance goal is an int, so the map holds a mix
     * of String and Integer values under "targetStep", "targetKcal" and "targetDist".
     */
    public void setStepAndCalGoals(int userId, String stepGoal, int disGoal, String calGoal, int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("targetStep", stepGoal);
                put("targetDist", disGoal);
                put("targetKcal", calGoal);
                put("progress", progress);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Carries only the progress value and the common device fields, for callers that change no
     * other profile field.
     */
    public void setProgress(int userId, int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("progress", progress);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * The "code" value pairs with the code requested through sendRegisterEmailCode. This goes to
     * "/user2/register", the other "/user2" path besides sendCode.
     */
    public void registerWithPassword(String account, String password, String code, Context context, ResultListener listener) {
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("account", account);
                put("password", password);
                put("appId", LoginSession.getInstance().getAccountId());
                put("lang", DeviceInfo.getLanguageCode());
                put("appVer", DeviceInfo.getAppVersion(context));
                put("phoneName", DeviceInfo.getDeviceModel());
                put("App_name", DeviceInfo.getAppName());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
                put("code", code);
            }
        };
        this.execute(listener, UserResponse.class, AppConfig.getInstance().createDefaultApi("/user2/register").registerUser(params));
    }

    /**
     * Updates only the country for the given user id and sends no progress.
     */
    public void setCountry(int userId, String country, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("country", country);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Height is a float here, where updateUserDetails takes an int, so the boxed value differs
     * between the two paths (Float vs Integer).
     */
    public void setHeightAndMetric(float height, int userId, int metric, int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("metric", metric);
                put("height", height);
                put("progress", progress);
                put("id", userId);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Privacy is sent as a plain int and is not checked here; any value reaches the request.
     */
    public void setPrivacy(int privacy, int userId, int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("privacy", privacy);
                put("progress", progress);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Changes the stored password through the shared "/user/set" update, passing the new password
     * unchanged in the map.
     */
    public void setPassword(String password, int userId, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("password", password);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Sends gender as a String with progress, like the other step setters that carry a progress
     * value.
     */
    public void setGender(String gender, int userId, int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("gender", gender);
                put("progress", progress);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Sends the temperature unit string for the given user and no progress.
     */
    public void setTempUnit(String tempUnit, int userId, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("tempUnit", tempUnit);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Same as setMetric but also sends progress; both take metric as a String.
     */
    public void setMetricAndProgress(String metric, int userId,int progress, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("metric", metric);
                put("progress", progress);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

    /**
     * Sends only the metric string with the common fields; a null metric is put into the map as a
     * null value, since there is no emptiness check here.
     */
    public void setMetric(String metric, int userId, Context context, ResultListener listener){
        HashMap<String, Object> params = new HashMap<String, Object>() {
            {
                put("appVer", DeviceInfo.getAppVersion(context));
                put("appId", LoginSession.getInstance().getAccountId());
                put("id", userId);
                put("metric", metric);
                put("phoneName", DeviceInfo.getDeviceModel());
                put("phoneSystem", DeviceInfo.getAndroidVersion());
            }
        };
        this.execute(listener, BaseResponse.class, AppConfig.getInstance().createDefaultApi("/user/set").setUser(params));
    }

}
