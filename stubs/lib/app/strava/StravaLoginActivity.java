// Stand-in for the Strava sign-in page: it grants at once and returns an authorization code under the
// extra name the profile screen reads.
package app.strava;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class StravaLoginActivity extends Activity {
    public static final String RESULT_CODE = "StravaLoginActivity.RESULT_CODE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(RESULT_CODE, UUID.randomUUID().toString()));
        finish();
    }
}
