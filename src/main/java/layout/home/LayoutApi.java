package layout.home;

import app.net.AppConfig;
import app.net.color.LayoutResponse;
import app.net.color.MapDataResponse;
import app.net.request.BaseRequest;

public class LayoutApi extends BaseRequest {

    /**
     * Fetches the layout for one device and layout id; the reply parses as LayoutResponse.
     */
    public void getLayout(int deviceId, int layoutId, ResultListener listener){
        execute(listener, LayoutResponse.class, AppConfig.getInstance().createSecondaryApi(20L, "/layout/get")
                .getLayout(deviceId,layoutId));
    }
    /**
     * The app's module settings (ModuleType value to JSON) for a device id and firmware version;
     * the reply parses as MapDataResponse.
     */
    public void updateLayout(int layoutId, String contents, ResultListener listener){
        execute(listener, MapDataResponse.class, AppConfig.getInstance().createSecondaryApi(20L, "/layout/appModule")
                .getAppModule(layoutId, contents));
    }
    /**
     * The watch's module settings (FeatureType value to JSON) for a device id and firmware version;
     * the reply parses as MapDataResponse.
     */
    public void removeLayout(int layoutId, String resources, ResultListener listener){
        execute(listener, MapDataResponse.class, AppConfig.getInstance().createSecondaryApi(20L, "/layout/deviceModule")
                .getDeviceModule(layoutId, resources));
    }
}
