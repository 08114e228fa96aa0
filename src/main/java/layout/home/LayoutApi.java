package layout.home;

import app.net.AppConfig;
import app.net.color.LayoutResponse;
import app.net.request.BaseRequest;

public class LayoutApi extends BaseRequest {

    /**
     * Fetches the layout for one device and layout id; the reply parses as LayoutResponse.
     */
    public void getLayout(int deviceId, int layoutId, ResultListener listener){
        execute(listener, LayoutResponse.class, AppConfig.getInstance().createSecondaryApi(20L, "/layout/get")
                .getLayout(deviceId,layoutId));
    }
    public void updateLayout(int layoutId, String contents, ResultListener listener){

    }
    public void removeLayout(int layoutId, String resources, ResultListener listener){

    }
}
