package cloud.ixretro;

import app.net.AppConfig;
import app.net.request.BaseRequest;
import cloud.ixretro.model.CredentialResponse;

public class CredentialApi extends BaseRequest {
    /**
     * Asks for temporary credentials for the given storage bucket; the reply parses as
     * CredentialResponse.
     */
    public void fetchCredentials(String bucket,ResultListener listener){
        execute(listener, CredentialResponse.class, AppConfig.getInstance().createTertiaryApi(10L, "/file/getKey")
.getFileKey(bucket));
    }
}
