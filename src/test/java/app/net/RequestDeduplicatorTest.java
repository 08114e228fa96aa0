package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.net.request.BaseRequest;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Calls with the same URL share one request; the callers that waited all hear its end, and may ask again. */
@RunWith(RobolectricTestRunner.class)
public class RequestDeduplicatorTest {
    private final List<String> heard = new ArrayList<>();

    private static Call<?> call() {
        return new Retrofit.Builder().baseUrl("http://127.0.0.1/").addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class).getSurveyList();
    }

    /** Hears a failure and asks again at once, as the retrying loaders do. */
    private BaseRequest.ResultListener retrying(String name) {
        return new BaseRequest.ResultListener() {
            @Override
            public <T> void onSuccess(T response) {
                heard.add(name + " ok");
            }

            @Override
            public <T> void onError(T response) {
                heard.add(name + " failed");
                RequestDeduplicator.getInstance().registerRequest(call(), this);
            }
        };
    }

    @Test
    public void waitersWhoRetryOnFailureEachStartOrJoinTheNextRequest() {
        RequestDeduplicator dedup = RequestDeduplicator.getInstance();
        assertFalse(dedup.registerRequest(call(), retrying("owner")));
        assertTrue(dedup.registerRequest(call(), retrying("a")));
        assertTrue(dedup.registerRequest(call(), retrying("b")));
        dedup.dispatchResult(call(), null, false);
        assertEquals(List.of("a failed", "b failed"), heard);
        // a's retry owns the new request and b's waits on it.
        dedup.dispatchResult(call(), null, true);
        assertEquals(List.of("a failed", "b failed", "b ok"), heard);
    }
}
