package player;

/**
 * What PlayerView reports about the video it plays; times are in seconds.
 */
public interface EventListener {
    void onReady();

    void onPause(int currentTime);

    /**
     * onStop and onSeekTo take their two times in opposite order.
     */
    void onStop(int lastPosition, int duration);

    void onPlay(int currentTime);

    void onBuffering(int percent, boolean isPlaying);

    void onCued();

    void onSeekTo(int duration, int lastPosition);

    void onInitializationFailure(String error);

    void onNativeNotSupported();
}
