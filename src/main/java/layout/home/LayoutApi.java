package layout.home;

import app.net.AppConfig;
import app.net.color.LayoutResponse;
import app.net.color.MapDataResponse;
import app.net.request.BaseRequest;

public class LayoutApi extends BaseRequest {

    /**
     * Fetches the layout for one device and Bluetooth id; the reply parses as LayoutResponse.
     */
    public void getLayout(int deviceId, int bluetoothId, ResultListener listener){
        execute(listener, LayoutResponse.class, AppConfig.getInstance().createSecondaryApi(20L, "/layout/get")
                .getLayout(deviceId,bluetoothId));
    }
    /**
     * The app's module settings (ModuleType value to JSON) for a device id and firmware version;
     * the reply parses as MapDataResponse.
     */
    public void getAppModule(int deviceId, String firmwareVersion, ResultListener listener){
        execute(listener, MapDataResponse.class, AppConfig.getInstance().createSecondaryApi(20L, "/layout/appModule")
                .getAppModule(deviceId, firmwareVersion));
    }
    /**
     * The watch's module settings (FeatureType value to JSON) for a device id and firmware version;
     * the reply parses as MapDataResponse.
     */
    public void getDeviceModule(int deviceId, String firmwareVersion, ResultListener listener){
        execute(listener, MapDataResponse.class, AppConfig.getInstance().createSecondaryApi(20L, "/layout/deviceModule")
                .getDeviceModule(deviceId, firmwareVersion));
    }
}
