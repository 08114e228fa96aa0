package core.kit.app.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/** Entry animations of the scan screen's cards and list. */
public class AnimationHelper {
    /** Fades in over 300 ms. */
    public Animation createShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    /** Moves from (fromX, fromY) by distanceX to (fromX + distanceX, toY), slowing down, in the platform's medium time. */
    public Animation slideIn(Context context, float fromX, float distanceX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(fromX, fromX + distanceX, fromY, toY);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
