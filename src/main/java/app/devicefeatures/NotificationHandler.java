package app.devicefeatures;

import android.app.Application;
import android.content.ComponentName;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import app.connector.BaseConnector;
import app.device.command.SessionService;
import app.device.command.silent.SilentModeHelper;
import app.device.model.message.FcEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

/**
 * Carries out the watch's media messages on the phone. With music control: 1 play/pause, 2
 * previous, 3 next, 4 volume up, 5 volume down. With media control: 6 silences the phone (an
 * incoming call), 7 restores the ringer. The play/pause state is read from the active media
 * session, which needs the attached notification listener.
 */
public final class NotificationHandler {
    private final Application application;
    private final SilentModeHelper silentMode;
    private final boolean mediaControl;
    private final boolean musicControl;
    private final Disposable subscription;
    @Nullable
    private volatile NotificationListenerService listener;

    public NotificationHandler(@NotNull Application application, @NotNull BaseConnector connector, @NotNull SessionService session,
                               boolean mediaControl, boolean musicControl) {
        this.application = application;
        this.silentMode = new SilentModeHelper(application);
        this.mediaControl = mediaControl;
        this.musicControl = musicControl;
        subscription = session.observeMessages().subscribe(this::handle, error -> Timber.w(error, "media messages"));
    }

    public void attach(@Nullable NotificationListenerService service) {
        listener = service;
    }

    public void release() {
        subscription.dispose();
        listener = null;
        silentMode.restoreRingerMode();
    }

    private void handle(FcEvent event) {
        int type = event.eventType();
        if (musicControl) {
            switch (type) {
                case 1: silentMode.handlePlaybackState(activeController()); return;
                case 2: silentMode.sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS); return;
                case 3: silentMode.sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT); return;
                case 4: silentMode.volumeUp(); return;
                case 5: silentMode.volumeDown(); return;
                default: break;
            }
        }
        if (mediaControl && type == 6) {
            silentMode.applySilentMode();
        } else if (mediaControl && type == 7) {
            silentMode.restoreRingerMode();
        }
    }

    @Nullable
    private MediaControllerCompat activeController() {
        NotificationListenerService service = listener;
        MediaSessionManager manager = application.getSystemService(MediaSessionManager.class);
        if (service == null || manager == null) {
            return null;
        }
        try {
            List<MediaController> controllers = manager.getActiveSessions(new ComponentName(service, service.getClass()));
            if (controllers.isEmpty()) {
                return null;
            }
            return new MediaControllerCompat(application, MediaSessionCompat.Token.fromToken(controllers.get(0).getSessionToken()));
        } catch (SecurityException e) {
            return null;
        }
    }
}
