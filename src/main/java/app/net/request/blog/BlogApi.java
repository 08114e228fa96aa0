package app.net.request.blog;

import app.net.AppConfig;
import app.net.LoginSession;
import app.net.request.BaseRequest;

/** Article list shown under the health screens. */
public class BlogApi extends BaseRequest {

    /**
     * Fetches the articles of one health topic (blogFuncId) in the given language; the listener
     * gets a {@link BlogListResponse}.
     */
    public void getBlogList(int blogFuncId, int lang, ResultListener listener) {
        this.execute(listener, BlogListResponse.class, AppConfig.getInstance().createDefaultApi("/blog/getBlogList")
                .getBlogList(LoginSession.getInstance().getAccountId(), blogFuncId, lang));
    }
}
