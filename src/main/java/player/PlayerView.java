package player;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import guide.likeeVideo.like.freeTips.R;

/**
 * Plays a post's video through the player it is given, on a surface under its thumbnail view
 * (video_thumbnail_image, from the layout); a click on the thumbnail starts playback. The player
 * is shared, so only the view that prepared it last hears from it.
 */
public class PlayerView extends FrameLayout {
    /**
     * Static, so one across every PlayerView in the process: the last to call initPlayer.
     */
    private static PlayerView activeView;
    private final TextureView videoSurface;
    private SimpleExoPlayer player;
    private Player.Listener playerListener;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoSurface = new TextureView(context);
        // Index 0 puts the surface beneath the children from the layout, so the thumbnail stays on
        // top.
        addView(videoSurface, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Prepares the player with videoUrl and reports to listener. The api key, web-view url and
     * player type serve a web player, and the fragment and image loader its thumbnail; this native
     * player needs none of them.
     */
    public void initPlayer(String apiKey, String videoUrl, String webViewUrl, int playerType,
                           final EventListener listener, AppCompatActivity activity,
                           Object fragment, Object imageLoader, final SimpleExoPlayer player) {
        // Before taking the shared player, the previous view's listener and surface are detached,
        // so its listener no longer fires and frames stop going to its surface.
        if (activeView != null && activeView.player != null) {
            activeView.player.removeListener(activeView.playerListener);
            activeView.player.clearVideoTextureView(activeView.videoSurface);
        }
        activeView = this;
        this.player = player;
        playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    listener.onReady();
                } else if (state == Player.STATE_ENDED) {
                    // The end of the video is reported as a pause at its last position.
                    listener.onPause(seconds(player.getCurrentPosition()));
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    listener.onPlay(seconds(player.getCurrentPosition()));
                } else if (player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady()) {
                    listener.onPause(seconds(player.getCurrentPosition()));
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // getMessage may be null; String.valueOf turns that into "null" and avoids a
                // NullPointerException.
                listener.onInitializationFailure(String.valueOf(error.getMessage()));
            }
        };
        player.addListener(playerListener);
        player.setVideoTextureView(videoSurface);
        player.setMediaItem(MediaItem.fromUri(videoUrl));
        player.prepare();
        // The layout must hold video_thumbnail_image, or findViewById returns null and this line
        // throws.
        findViewById(R.id.video_thumbnail_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.play();
            }
        });
    }

    private static int seconds(long millis) {
        // Truncates: 1999 ms gives 1.
        return (int) (millis / 1000);
    }
}
