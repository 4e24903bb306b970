/*
 * Runs a two-page screen: a ViewPager holds two OneFragment instances with "cat_id" 0 and 1, and
 * two bottom tabs switch between them. Tab clicks and swipes both pass through updateTabColors,
 * which highlights the active tab's icon and label. Page changes also set the title to the latest
 * or trending caption. The user id and access token are read from the "likeeguidevid" preferences
 * in onCreate and again on every onResume. The close icon acts as Back, AdEventListener does
 * nothing, and FetchCatNameAndId stores a category name and id.
 */
package guide.likeeVideo.like.freeTips;

import adapter.ViewpagAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fragment.OneFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import listener.CustListener;

public class VideosActivity extends AppCompatActivity implements View.OnClickListener,
        CustListener {

    private ViewPager viewPager;
    private TextView homeText, followerText, titleText;
    private LinearLayout homeTab, categoryTab;
    private ImageView homeIcon, categoryIcon, closeIcon;

    private OneFragment homeFragment;
    private OneFragment followerFragment;


    private long pressTime = 0;
    private boolean isReady = false;


    private SharedPreferences prefs;
    private String userId = "", accessToken = "";

    private CustListener custListener;


    private int catId = 0;

    private String catName = "";


    private String extraValue = "";
    private String latestTitle = "", trendingTitle = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The enter animation translates this screen in, while the outgoing screen uses the
        // close-scale animation.
        overridePendingTransition(R.anim.activity_open_translate, R.anim
                .activity_close_scale);

        setContentView(R.layout.activity_main_pick_khodaldh);

        this.homeText = findViewById(R.id.txtBottomHome);
        this.followerText = findViewById(R.id.txtBottomFollower);
        this.closeIcon = findViewById(R.id.imgclose);
        this.viewPager = findViewById(R.id.viewPager);
        this.homeTab = findViewById(R.id.linearMainDashBoard);
        this.categoryTab = findViewById(R.id
                .lienarModuleCategory);
        this.homeIcon = findViewById(R.id.imgMainDashBoard);
        this.categoryIcon = findViewById(R.id.imgModuleCategory);
        this.titleText = findViewById(R.id.txtAppName);


        prefs = getSharedPreferences("likeeguidevid", MODE_PRIVATE);

        // When either key is missing, its value becomes the string "x".
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");
        // The activity is its own CustListener.
        this.custListener = this;


        latestTitle = "Likee Latest Videos";
        trendingTitle = "Likee Trending Videos";


        ViewpagAdapter viewpagAdapter =
                new ViewpagAdapter(getSupportFragmentManager());

        // A fresh activity instance starts with both fields null, so these branches create the
        // fragments: cat_id 0 goes to page 0.
        if (homeFragment == null) {
            homeFragment = new OneFragment();
            Bundle args = new Bundle();
            args.putInt("cat_id", 0);
            homeFragment.setArguments(args);

        }

        if (followerFragment == null) {
            followerFragment = new OneFragment();
            Bundle args = new Bundle();
            // cat_id 1 goes to the second page, the one the category tab selects.
            args.putInt("cat_id", 1);
            followerFragment.setArguments(args);
        }


        // Page indexes follow the order of these addFragment calls, which is what the tab and
        // title code assumes: 0 is home, 1 is the follower/category page.
        viewpagAdapter.addFragment(homeFragment, "0");
        viewpagAdapter.addFragment(followerFragment, "1");


        viewPager.setAdapter(viewpagAdapter);
        // With only two pages and a limit of 2, both fragments stay attached, so switching pages
        // never rebuilds either one.
        viewPager.setOffscreenPageLimit(2);


        // Only the colors are set at start. The title keeps whatever the layout gives txtAppName
        // until the first page change.
        updateTabColors(0);

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        updateTabColors(position);

                      // Only positions 0 and 1 exist, so one of these branches always sets the
                      // title.
                      if (position==0){
                          titleText.setText(latestTitle);
                      }else if (position==1){
                          titleText.setText(trendingTitle);
                      }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


        this.homeTab.setOnClickListener(this);
        this.categoryTab.setOnClickListener(this);
        this.closeIcon.setOnClickListener(this);


    }


    @Override
    public void
    onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void
    onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-reading on every resume picks up values written to the preferences while this
            // activity was paused. Any failure is printed and the previous values are kept.
            userId = prefs.getString("extra_user_id", "x");
            accessToken = prefs.getString("extra_access_token",
                    "x");

        } catch (Exception ig) {
            ig.printStackTrace();
        }
    }

    public void
    onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public void onClick(View v) {

        // When the page actually changes, setCurrentItem fires onPageSelected, which recolors
        // again and updates the title. Tapping the tab that is already showing only recolors.
        switch (v.getId()) {
            case R.id.linearMainDashBoard: {
                updateTabColors(0);
                viewPager.setCurrentItem(0);

            }
            break;
            case R.id.lienarModuleCategory: {

                updateTabColors(1);
                viewPager.setCurrentItem(1);
            }


            break;
            case R.id.imgclose: {
                // The close icon behaves exactly like the system Back button.
                onBackPressed();
            }
            break;
        }

    }

    private void
    updateTabColors(int pos) {

        // Position 0 paints the home icon and text colorPrimaryDark and the category side black,
        // and position 1 does the reverse. Any other value leaves the colors as they were.
        if (pos == 0) {
            homeIcon.setColorFilter(
                    ContextCompat.getColor(getApplicationContext(), R.color
                            .colorPrimaryDark),
                    PorterDuff.Mode.SRC_IN);

            categoryIcon.setColorFilter(ContextCompat.getColor
                    (getApplicationContext(), R.color.black), PorterDuff
                    .Mode.SRC_IN);

            homeText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            followerText.setTextColor(getResources().getColor(R.color.black));


        } else if (pos == 1) {
            homeIcon.setColorFilter(ContextCompat.getColor
                    (getApplicationContext(), R.color
                            .black), PorterDuff
                    .Mode.SRC_IN);

            categoryIcon.setColorFilter(
                    ContextCompat.getColor(getApplicationContext(), R.color
                            .colorPrimaryDark),
                    PorterDuff.Mode.SRC_IN);

            homeText.setTextColor(getResources().getColor(R.color.black));
            followerText.setTextColor(getResources().getColor(R.color.colorPrimaryDark));


        }


    }


    @Override
    public void AdEventListener(int count, int i) {


    }


    /**
     * Each call overwrites the previous pair, and the values are stored without any checks.
     */
    public void FetchCatNameAndId(String catname, int catid) {

        this.catId = catid;
        this.catName = catname;
    }


    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // As in the other screens, wrapping the base context routes this activity's view inflation
        // through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


}
