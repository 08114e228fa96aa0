package app.device.command;

import app.device.model.message.FcEvent;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PhoneControl {
    @NotNull
    Completable setMusicState(int volume,long playbackState,float playbackSpeed);

    /**
     * subject and receiver may be null, while sender is a plain int.
     */
    @NotNull
    Completable sendNotification(int sender,@Nullable String subject,@Nullable String receiver);

    @NotNull
    Completable stopFindPhone();

    @NotNull
    Completable setMusicInfo(@NotNull String message,@NotNull String artworkUri,long playbackState);

    @NotNull
    Completable findDevice();

    @NotNull
    Completable replayHangUpSms(boolean replaySms);

    /**
     * Emits FcEvent values, the same type MessageMapperKt produces from a connector.
     */
    @NotNull
    Observable<FcEvent> observeMessages();

    @NotNull
    Completable setCameraStatus(boolean status);
}
