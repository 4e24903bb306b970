/*
 * Shows a splash screen whose logo pulses between 40% and 80% opacity, resets three ApLike
 * counters, and after two seconds replaces itself with MainActivity. When launched with the
 * boolean extra "EXIT" set to true, it finishes at once and does none of that setup. The fade-in
 * and fade-out animations start each other from their end callbacks, so the pulse loops until the
 * activity goes away. The handler field holds the delayed launch so that onDestroy can drop it.
 */
package guide.likeeVideo.like.freeTips;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class Splash extends AppCompatActivity {
    ImageView logoView;
    private SharedPreferences prefs;
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false when absent. Returning right after finish() skips the
        // layout, the animations, the counter reset and the delayed launch.
        boolean isFinish = getIntent().getBooleanExtra("EXIT", false);
        if (isFinish) {
            finish();
            return;
        }
        // Keeps the display awake while the splash shows.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This is the same preferences file that VideosActivity reads the user id and access token
        // from.
        prefs = getApplicationContext()
                .getSharedPreferences("likeeguidevid",
                        MODE_PRIVATE);
        setContentView(R.layout.activity_spash_screen_chat_ten);
        logoView = findViewById(R.id.imgLogo);
        // Each half of the pulse takes 760 ms, so a full cycle is 1520 ms. Within the 2000 ms wait
        // the logo finishes one cycle and is partway into the second.
        final Animation animFadein = new AlphaAnimation(0.4f, 0.80f);
        animFadein.setDuration(760);
        final Animation animFadeOut = new AlphaAnimation(0.80f, 0.4f);
        animFadeOut.setDuration(760);
        // When the fade-in ends, the fade-out starts, so no repeat count is needed.
        animFadein.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                logoView.startAnimation(animFadeOut);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        // Starting the fade-in again here closes the loop. Each animation restarts the other
        // indefinitely.
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                logoView.startAnimation(animFadein);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        logoView.startAnimation(animFadein);

        // These run on every launch that gets past the EXIT check, so each app start begins with
        // these ApLike values.
        ApLike.totalShowCount = 0;
        ApLike.ClkcAdCount = 1;
        ApLike.ClkActCount = 1;

        // After 2000 ms MainActivity opens in a cleared task, and this activity finishes so Back
        // cannot return to it. A splash destroyed sooner opens nothing.
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent sliderIntent =
                        new Intent(Splash.this,
                                MainActivity.class);
                sliderIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(sliderIntent);
                finish();
            }
        }, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on this handler, which here is
        // only the delayed launch.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Because the base context is wrapped before the activity uses it, every view this
        // activity inflates passes through ViewPump's inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
