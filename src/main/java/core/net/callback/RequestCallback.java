package core.net.callback;

import app.net.request.BaseRequest;

/** A request listener under the name some screens use; same calls as ResultListener. */
public interface RequestCallback extends BaseRequest.ResultListener {
}
