/*
 * Shows one tip: the launching intent supplies the HTML in "datat" and the action-bar text in
 * "title", and a medium-rectangle Appnext banner loads alongside. A loader stays visible while a
 * 1600 ms delay runs. The delay then checks connectivity: with a network, HtmlLoadTask renders the
 * HTML into tagsView and hides the loader; without one, a toast appears and the activity finishes.
 * With no extras at all, the activity finishes immediately and no banner is created.
 */
package guide.likeeVideo.like.freeTips;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import util.LikUtil;

public class TipViewActivity extends AppCompatActivity {
    private int tipId;
    private String title;
    /**
     * Filled from tipData inside HtmlLoadTask and returned as the text to render.
     */
    private String htmlContent = "";
    private String tipData = "";
    private TextView dummyText;
    private HtmlTextView tagsView;

    private BannerView bannerView;
    private RelativeLayout loaderLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.guide_details);
        this.dummyText = findViewById(R.id.dumyText);
        this.tagsView = findViewById(R.id.txtTags);


        this.loaderLayout = findViewById(R.id.relativeLoader);
        final RelativeLayout adLayout = findViewById(R.id.smartad);

        // getExtras returns null when the intent carries no extras, which leads to the finish in
        // the else branch.
        Bundle e = this.getIntent().getExtras();
        if (e != null) {
            // A missing "id" gives 0, and missing string keys give null, so title and tipData can
            // be null here.
            this.tipId = e.getInt("id");
            this.title = e.getString("title");
            this.tipData = e.getString("datat");

            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setTitle(this.title);
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }


            this.bannerView = new BannerView(this);
            this.bannerView.setPlacementId(getString(R.string.banner_app_nxt));
            this.bannerView.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
            this.bannerView.setBannerListener(new BannerListener() {
                @Override
                public void onAdLoaded(String bannerId) {
                    super.onAdLoaded(bannerId);

                    // runOnUiThread runs the block immediately if already on the UI thread and
                    // posts it otherwise, so the view changes always happen on the UI thread.
                    TipViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder text gives way to the banner only after an ad
                            // actually loads. On error, the container keeps its prior visibility.
                            dummyText.setVisibility(View.GONE);
                            adLayout.setVisibility(View.VISIBLE);
                            adLayout.addView(bannerView);
                        }
                    });

                }

                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                }
            });
            this.bannerView.loadAd(new BannerAdRequest());

            // The loader is hidden only in onPostExecute. On the no-network path the activity
            // finishes instead.
            this.loaderLayout.setVisibility(View.VISIBLE);




            // The handler is created in onCreate on the main thread, so the runnable already runs
            // there and the inner runOnUiThread executes directly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (LikUtil.isNetworkAvailable(TipViewActivity.this)) {
                                new HtmlLoadTask().execute();
                            } else {
                                LikUtil.showToastShort("Please enable Internet connection", TipViewActivity.this);
                                finish();
                            }

                        }
                    });
                }
            }, 1600);


        } else {
            this.finish();
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This is the Up arrow enabled above, treated as Back. The result still comes from the
        // superclass.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDestroy() {
        super.onDestroy();
        // bannerView stays null when the activity finished for lack of extras, since it is only
        // created inside that branch.
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
    }

    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * doInBackground runs loadContent on a worker thread, and onPostExecute hands the result to
     * tagsView on the UI thread.
     */
    final class HtmlLoadTask extends AsyncTask<Void, Void, String> {
        protected void onPreExecute() {
        }

        protected String doInBackground(Void... params) {
            return this.loadContent();
        }

        protected void onPostExecute(String result) {
            try {
                // A failure while parsing or setting the HTML is printed and swallowed, and the
                // loader is hidden either way.
                tagsView.setHtml(result);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TipViewActivity.this.loaderLayout.setVisibility(View.GONE);
        }

        /**
         * No I/O happens here: the method copies tipData into htmlContent and returns it, falling
         * back to an empty string if an exception escapes.
         */
        private String loadContent() {
            try {
                try {
                    htmlContent = tipData;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                return htmlContent;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
    }
}
