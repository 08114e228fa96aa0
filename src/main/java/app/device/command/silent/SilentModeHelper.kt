/*
 * Switches the phone into a quiet state and back, and sends media keys and volume steps through
 * AudioManager. applySilentMode stores the previous ringer mode in fields that restoreRingerMode
 * reads. On Android N and later it also stores whether the ring and music streams were already
 * muted. So a restore only acts after an apply that changed something, and it undoes only what
 * that apply changed. handlePlaybackState picks pause, play or toggle from the controller's state
 * and sends it as a key press.
 */
package app.device.command.silent

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import timber.log.Timber

class SilentModeHelper(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var savedRingerMode: Int? = null
    private var ringIsMuted = false
    private var musicIsMuted = false

    fun applySilentMode() {
        val mode = audioManager.ringerMode
        Timber.tag("")
        Timber.i("currentMode:%d", mode)
        // If the ringer is already silent, nothing is saved, so a later restore returns early.
        if (mode == AudioManager.RINGER_MODE_SILENT) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            val ringMuted = audioManager.isStreamMute(AudioManager.STREAM_RING)
            val musicMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
            Timber.tag("")
            Timber.i("ringIsMute:%b musicIsMute:%b", ringMuted, musicMuted)
            // Already muted and in vibrate mode: the method returns without saving anything, so
            // restore leaves the user's setting alone.
            if (ringMuted && musicMuted && mode == AudioManager.RINGER_MODE_VIBRATE) {
                return
            }
            // This snapshot is taken before muting so that restore can tell which streams this
            // call muted.
            ringIsMuted = ringMuted
            musicIsMuted = musicMuted
            savedRingerMode = mode
            // The flags are 0, so FLAG_SHOW_UI is not set and no volume panel appears.
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING,AudioManager.ADJUST_MUTE,0)
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_MUTE,0)
            audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE

        } else {
            // Below N only the ringer mode is saved. The mute flags stay false, and restore skips
            // its unmute step on these versions.
            savedRingerMode = mode
            audioManager.ringerMode = AudioManager.RINGER_MODE_SILENT
        }

    }

    fun sendMediaKey(keyCode:Int){
        // A down event and then an up event make one complete key press.
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    fun handlePlaybackState(controller: MediaControllerCompat?){
        if (controller != null) {
            val state = controller.playbackState?.state
            Timber.tag("")
            Timber.i("state is ${state}")
            when (state) {
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_BUFFERING -> {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE)
                }

                PlaybackStateCompat.STATE_PAUSED -> {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY)
                }
                else -> {
                    sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                }
            }
        } else {
            Timber.tag("")
            Timber.i("controller is null")
            sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        }
    }

    fun restoreRingerMode(){
        val saved = savedRingerMode
        Timber.tag("")
        Timber.i("exitSilentMode:${saved} ringIsMute:${ringIsMuted} musicIsMute:${musicIsMuted}")
        // A null value means apply changed nothing or restore has already run.
        if (saved == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Only streams that were unmuted before apply are unmuted again; streams the user had
            // muted stay muted.
            if (!ringIsMuted){
                audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_UNMUTE, 0)
            }
            if (!musicIsMuted){
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0)
            }
        }
        audioManager.ringerMode = saved
        // Clearing the saved mode makes a second restore call return early.
        savedRingerMode = null
    }

     fun volumeUp(){
        // The 1 is AudioManager.FLAG_SHOW_UI, so the system volume panel is shown for the stream
        // it picks.
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, 1)
    }

     fun volumeDown(){
        audioManager.adjustVolume(AudioManager.ADJUST_LOWER, 1)
    }
}
