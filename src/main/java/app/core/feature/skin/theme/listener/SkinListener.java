package app.core.feature.skin.theme.listener;

import app.synolio.SynoLioResponse;

/**
 * Told when the skin download queue has finished, with the skin list of the current style.
 */
public interface SkinListener {
    void onSkinReady(SynoLioResponse entity);
}
