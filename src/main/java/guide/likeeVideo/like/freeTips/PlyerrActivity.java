/*
 * Shows a full-screen vertical pager over a feed list that the launching Intent hands in. It adds
 * a banner, share and download actions that go through ApLike first, and paging against a remote
 * dashboard endpoint. onCreate reads the list, seed, page and start position from the extras,
 * builds the adapter over feedList, and scrolls to the start item. loadDashboard fetches one page
 * with Retrofit: page 0 clears the list, later pages append at previousItemCount, and some
 * failures step pageCode back. Item actions record selectedPosition before calling
 * ApLike.showthatOne, and AdEventListener later shares or downloads feedList.get(selectedPosition)
 * on the UI thread.
 */
package guide.likeeVideo.like.freeTips;

import adapter.VideosDataAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Random;

import listener.ActionListener;
import listener.CustListener;

import model.model.DashBoard;
import model.model.DetailP;
import model.model.Local;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APILik;
import util.LIKClient;
import util.LikUtil;

public class PlyerrActivity extends AppCompatActivity
        implements View.OnClickListener, ActionListener , CustListener {
    /**
     * An activity result with this code, RESULT_OK and is_refresh=true reloads the feed from page
     * 0.
     */
    private final int refreshRequestCode = 5071;
    private RecyclerViewPager postsPager;
    /**
     * userId and accessToken come from preferences and default to "x". When source is "main", back
     * only finishes and CallApiForFillDataVideo may load more pages; any other source restarts at
     * Splash.
     */
    private String userId = "", accessToken = "", source = "main";
    private View errorView, loaderView;
    private SharedPreferences prefs;
    private ImageView errorImage;
    private TextView errorTitle, errorDesc, retryText;
    private RelativeLayout adPlaceLayout , bannerLayout;
    private CustListener listener;
    private Call<DashBoard> dashboardCall;
    private VideosDataAdapter feedAdapter;
    /**
     * pageChangeCount counts every page change of the pager; each multiple of 6 triggers an ApLike
     * request.
     */
    private int loadMode = 5, pageChangeCount = 0;
    /**
     * Sent with every page request and mixed into the header. A new value is drawn only when page
     * 0 is loaded, so later pages reuse the same seed.
     */
    private long randomSeed = 0;
    /**
     * loadDashboard clears it or appends to it, and each change is followed by a notify call on
     * feedAdapter over the matching range.
     */
    private ArrayList<DashBoard.DashboardList> feedList = new ArrayList<>();
    /**
     * pageCode is the page sent to the server; 0 means the list is replaced, and a higher value
     * means rows are appended.
     */
    private int pageCode = 0, startPosition = 0;
    /**
     * previousItemCount is the item count before the latest append, used as the start of the
     * inserted range.
     */
    private int previousItemCount = 0, categoryId = 0;
    private BannerView bannerView;
    private final int commentRequestCode = 1785;
    private Local localData = null;
    private DetailP detailData = null;

    /**
     * AdEventListener reads this index, so the click handler stores it before calling showthatOne.
     */
    private int selectedPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_full_player_assure_hack);
        postsPager = findViewById(R.id.postsRecyclerView);
        loaderView = findViewById(R.id.relative_loader);
        bannerLayout = findViewById(R.id.adbannerlayout);
        errorView = findViewById(R.id.relative_error);
        errorImage = findViewById(R.id.imgErrorImage);
        errorTitle = findViewById(R.id.txtHeadetText);
        errorDesc = findViewById(R.id.txtDesc);
        retryText = findViewById(R.id.txtTapToRetry);
        adPlaceLayout = findViewById(R.id.sampleAdplace);

        listener = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null when the key is absent; the null check below catches
            // that and closes the screen.
            feedList = (ArrayList<DashBoard.DashboardList>) bundle.getSerializable("arr_data_list");
            // Keeping the caller's seed and page means a later page request continues the caller's
            // paging sequence instead of starting a new one.
            randomSeed = bundle.getLong("random", 0);
            pageCode = bundle.getInt("pagecode", 0);
            startPosition = bundle.getInt("pos", 0);
            source = bundle.getString("_from", "main");
            categoryId = bundle.getInt("cat_id", 0);
        } else {
            LikUtil.showToastShortForErrorOccured(this);
            finish();
            return;
        }
        if (feedList == null) {
            LikUtil.showToastShortForErrorOccured(this);
            finish();
            return;
        }
        prefs = this.getSharedPreferences(
                "likeeguidevid", Context.MODE_PRIVATE);

        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        loadMode = 1;

        bannerView = new BannerView(this);
        bannerView.setPlacementId(getString(R.string.banner_app_nxt));
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.setBannerListener(
                new BannerListener() {

                    @Override
                    public void onAdLoaded(String placementID) {
                        super.onAdLoaded(placementID);
                        // Added on the main thread whichever thread delivers the callback.
                        PlyerrActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerLayout.addView(bannerView);
                            }
                        });
                    }

                    @Override
                    public void onError(AppnextError error) {
                        super.onError(error);
                    }
                });
        bannerView.loadAd(new BannerAdRequest());

        // Uses the layout manager defined below, which catches index errors during layout.
        SafeLinearLayoutManager postsLayoutManager = new SafeLinearLayoutManager(this);
        postsPager.setItemAnimator(null);
        postsPager.setLayoutManager(postsLayoutManager);
        feedAdapter = new VideosDataAdapter(this, feedList, userId);

        postsPager.setAdapter(feedAdapter);
        postsPager.setItemAnimator(null);
        postsPager.setHasFixedSize(true);
        feedAdapter.notifyDataSetChanged();

        postsPager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                // Shows an ad on every sixth page change
                PlyerrActivity.this.pageChangeCount++;
                if (pageChangeCount % 6 == 0) {
                    ApLike.getAppInstance().showthatOne(5, listener);
                }
            }
        });


        feedAdapter.setOnItemClickListener(new VideosDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int pos, final int action, String msg) {
                // NO_POSITION is -1 and would make feedList.get fail, so clicks that arrive
                // without a valid position are dropped.
                if (pos == RecyclerView.NO_POSITION)
                    return;

                DashBoard.DashboardList item = feedList.get(pos);
                // Stored before any ApLike request so that the later callback acts on this item.
                selectedPosition = pos;
                // 9981 closes the player, 3 shares the post and 4 downloads it after an ad
                if (action == 9981) {
                    onBackPressed();
                } else if (action == 3) {
                    // The placeholder stays for 250 ms and is hidden before the request; the
                    // actual share runs in AdEventListener on event 7.
                    adPlaceLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adPlaceLayout.setVisibility(View.GONE);
                            ApLike.getAppInstance().showthatOne(7, listener);
                        }
                    }, 250);
                } else if (action == 4) {
                    // The same delay pattern as the share action; the download runs in
                    // AdEventListener on event 4.
                    adPlaceLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adPlaceLayout.setVisibility(View.GONE);
                            ApLike.getAppInstance().showthatOne(4, listener);
                        }
                    }, 250);
                }
            }
        });

        prefs = this.getSharedPreferences(
                "likeeguidevid", Context.MODE_PRIVATE);


        ApLike.getAppInstance().LoadNewOne(this);

        errorView.setOnClickListener(this);

        // Scrolls only when startPosition lies inside the list. For example, with 10 items and pos
        // 12 the pager stays at item 0.
        if (feedList.size() > startPosition) {
            feedAdapter.notifyItemChanged(startPosition);
            postsPager.scrollToPosition(startPosition);
        }
    }

    private void reloadFeed() {
        // The posted Runnable checks the network again when it runs. When online, it resets
        // pageCode to 0, so loadDashboard draws a new seed and replaces the whole list.
        if (!LikUtil.isNetworkAvailable(this)) {
            LikUtil.ShowLongSnakeBarForFeedList(this, 1);
        }

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (LikUtil.isNetworkAvailable(PlyerrActivity.this)) {
                    pageCode = 0;
                    loadDashboard();
                } else {
                    LikUtil.ShowLongSnakeBarForFeedList(
                            PlyerrActivity.this, 1);
                }
            }
        });
    }

    /**
     * errorType 1 means offline, 2 means a failed request and 3 means an empty first page. Any
     * other value keeps the previous texts and only shows the view.
     */
    private void showError(int errorType) {

        retryText.setText("Tap to retry");

        if (errorType == 1) {
            errorTitle.setText("No Internet Connection");
            errorDesc.setText("You are not connected to the internet. " +
                    "Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.");
            errorImage.setImageResource(R.drawable.internet_conncted_one);
        } else if (errorType == 2) {
            errorTitle.setText("Something went wrong !");
            errorDesc.setText("We're sorry. Something went wrong at our end. " +
                    "Please refresh this page or try after sometime.");
            errorImage.setImageResource(R.drawable.internet_conncted_one);
        } else if (errorType == 3) {
            errorTitle.setText("No data Found !");
            errorDesc.setText("We can not find any data, you are searching for !" +
                    " May be little spelling mistake or actually there is no data !");
            errorImage.setImageResource(R.drawable.internet_conncted_one);
        }

        errorView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    private void loadDashboard() {

        if (pageCode == 0) {
            // nextInt(900000000) gives 0 to 899999999, so the seed ranges from -100000000 to
            // 799999999.
            randomSeed = new Random().nextInt(900000000) - 100000000;
        }
        APILik apiLik = LIKClient.getClient().create(APILik.class);
        // The header is computed from the plain concatenation of the four values. For example,
        // user "x", token "x", page 2 and seed 42 give "xx242".
        String apiHeader = LikUtil.findheader(userId + accessToken
                + pageCode + randomSeed);
        int cat_id = 0;
        // Any nonzero category id is sent as this one fixed value rather than as categoryId
        // itself; zero is sent as 0.
        if (categoryId != 0)
            cat_id = 89985642;
        dashboardCall = apiLik.getdashBoardTextFeedData(
                apiHeader, userId, accessToken, "en"
                , pageCode, randomSeed, cat_id, 3,
                "", "likee");


        dashboardCall.enqueue(new Callback<DashBoard>() {
            @Override
            public void onResponse(Call<DashBoard> call, Response<DashBoard> response) {
                try {
                    if (pageCode == 0) {
                        // The loader is only hidden here for the first page; the loads that add
                        // later pages never show it.
                        loaderView.setVisibility(View.GONE);
                        // Clearing happens before the success check, so a failed first page still
                        // leaves the list empty; the pager drops the rows it shows.
                        feedList.clear();
                        previousItemCount = 0;
                        feedAdapter.notifyDataSetChanged();
                    }
                    if (response.isSuccessful()) {
                        // An empty body makes body() null, and the resulting exception lands in
                        // the catch below, where it is handled like a failed request.
                        if (response.body().getMsgcode() == 1) {
                            // Code 1 with an empty list changes nothing, so any visible error view
                            // stays as it was.
                            if (response.body().getDashboardList().size() > 0) {
                                // For example, with previousItemCount 10 and 8 new items, the call
                                // becomes notifyItemRangeInserted(10, 8).
                                feedList.addAll(response.body().getDashboardList());
                                // The new page begins at previousItemCount.
                                feedAdapter.notifyItemRangeInserted(previousItemCount
                                        , feedList.size() - previousItemCount);
                                hideError();
                            }
                        } else if (response.body().getMsgcode() == 0) {
                            // Code 0 on a later page just ends paging quietly; on page 0 it shows
                            // the no-data error.
                            if (pageCode > 0) {
                                hideError();
                            } else {
                                showError(3);
                            }
                        } else if (response.body().getMsgcode() == 99) {
                            // Code 99 hands logout to LikUtil and leaves this screen open.
                            LikUtil.UserPrefLogout(getApplicationContext());
                        } else if (response.body().getMsgcode() == 100) {
                            if (PlyerrActivity.this == null) {
                                return;
                            }
                            LikUtil.showToastShort(
                                    response.body().getMessage(),
                                    PlyerrActivity.this);
                            // Code 100 clears the whole shared preferences file, including the
                            // consent flag and the stored ids, then restarts at Splash in a
                            // cleared task.
                            prefs.edit().clear().apply();
                            finish();
                            Intent intent = new Intent(
                                    PlyerrActivity.this, Splash.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    } else {
                        // After an HTTP failure on a later page, pageCode is stepped back so the
                        // next CallApiForFillDataVideo asks for the same page again. Page 0 shows
                        // the full error view instead.
                        if (pageCode > 0) {
                            pageCode--;
                            LikUtil.ShowLongSnakeBarForFeedList(
                                    PlyerrActivity.this, 2);
                        } else {
                            showError(2);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is reported like an HTTP failure,
                    // but pageCode is left as it is here.
                    if (pageCode > 0) {
                        LikUtil.ShowLongSnakeBarForFeedList(
                                PlyerrActivity.this, 2);
                    } else {
                        showError(2);
                    }
                    e.printStackTrace();
                    return;
                }
            }

            @Override
            public void onFailure(Call<DashBoard> call, Throwable t) {
                // A canceled call, such as one canceled in onDestroy, is ignored, so views are not
                // touched after teardown.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    if (pageCode > 0) {
                        pageCode--;
                        LikUtil.ShowLongSnakeBarForFeedList(
                                PlyerrActivity.this, 2);
                    } else {
                        showError(2);
                    }
                    if (loaderView != null) {
                        loaderView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }



    @Override
    public void PostViewAction(int position, boolean status) {
        // The visit count is only raised on the local item; nothing is sent or redrawn here.
        if (status == true) {
            int views = feedList.get(position).getVisitCount() + 1;
            feedList.get(position).setVisitCount(views);
        }
    }


    @Override
    public void DeleteAction(int position, boolean status) {

        if (status == true) {
            // Only a toast is shown; the list and the adapter are left unchanged.
            LikUtil.showToastShort("Post Deleted", PlyerrActivity.this);
        } else {
            LikUtil.showToastShort("Unable to Delete post", PlyerrActivity.this);
        }
    }

    @Override
    public void FollowAction(int position, boolean status) {


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry on the error view reloads the current pageCode with the loader visible; when
        // offline it switches to the no-internet message.
        if (id == R.id.relative_error) {
            if (LikUtil.isNetworkAvailable(this)) {
                hideError();
                loaderView.setVisibility(View.VISIBLE);
                loadDashboard();
            } else {
                showError(1);
            }
        }
    }




    @Override
    public void AdEventListener(final int eventId, final int value) {
        PlyerrActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // ApLike is loaded again on every event before the id is checked.
                ApLike.getAppInstance().LoadNewOne(PlyerrActivity.this);
                if (eventId == 4 )
                {
                    // The download takes url for post type 3 and image for types 4 and 5; other
                    // types do nothing but still return.
                    DashBoard.DashboardList data = feedList.get(selectedPosition);
                    if (data.getPostTypeId() == 3) {
                        LikUtil.DownloadAndOpenFile(PlyerrActivity.this, data.getUrl());
                    } else {
                        if (data.getPostTypeId() == 4
                                || data.getPostTypeId() == 5) {
                            LikUtil.DownloadAndOpenFile(PlyerrActivity.this, data.getImage());
                        }
                    }
                    return;
                }else if (eventId == 7) {

                DashBoard.DashboardList data = feedList.get(selectedPosition);
                // The share is reported through LikUtil with the post's user and module ids before
                // the share sheet opens.
                LikUtil.sendWhatsAppView(
                        selectedPosition , PlyerrActivity.this,
                        userId,accessToken,"en", data.getUserId(),
                        data.getModuleDataId()
                );
                // Type 3 shares url with the title. Types 4 and 5 share image with the title.
                // Every other type shares image with textOne instead of the title.
                if (data.getPostTypeId() == 3) {
                    String description = data.getUserName()
                            + "\n" + data.getTitle()
                            + "\n\n" + getString(R.string.appsharelink);
                    LikUtil.shareWithWhatsApp(PlyerrActivity.this, description, data.getUrl());
                } else {

                    if (data.getPostTypeId() == 4
                            || data.getPostTypeId() == 5) {
                        String description = data.getUserName()
                                + "\n" + data.getTitle()
                                + "\n\n" + getString(R.string.appsharelink);
                        LikUtil.shareWithWhatsApp(PlyerrActivity.this, description, data.getImage());
                    }
                    else {
                        String description = data.getUserName()
                                + "\n" + data.getTextOne()
                                + "\n\n" + getString(R.string.appsharelink);
                        LikUtil.shareWithWhatsApp(PlyerrActivity.this, description, data.getImage());
                    }
                }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 1484 and RESULT_OK reloads the feed from page 0.
        if (requestCode == 1484) {
            if (resultCode == RESULT_OK) {
                reloadFeed();
            }
        } else if (requestCode == commentRequestCode) {
            if (resultCode == RESULT_OK) {
                // A missing extra defaults to 0. The size check keeps a position beyond the list
                // from being read, and the row is redrawn after the update.
                int count = data.getIntExtra("comment_count", 0);
                int position = data.getIntExtra("feed_pos", 0);
                int is_comented = data.getIntExtra("is_you_commented", 0);
                try {
                    if (position < feedList.size()) {
                        DashBoard.DashboardList dashboardFeedList = feedList.get(position);
                        dashboardFeedList.setCommentCount(count);
                        dashboardFeedList.setIsYouCommented(is_comented);
                        feedAdapter.notifyItemChanged(position);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == refreshRequestCode) {
            if (resultCode == RESULT_OK) {
                boolean isRefresh = data.getBooleanExtra("is_refresh", false);
                if (isRefresh) {
                    try {
                        reloadFeed();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs only when source is "main". It advances pageCode, records the current count as the
     * insert start and loads. For example, on page 1 with 20 items it requests page 2 and appends
     * at 20. When offline, the increment is undone so a later call asks for the same page.
     */
    public void CallApiForFillDataVideo() {
        if (source.equalsIgnoreCase("main")) {
            pageCode++;
            if (LikUtil.isNetworkAvailable(this)) {
                previousItemCount = feedAdapter.getItemCount();
                loadDashboard();
            } else {
                pageCode--;
                LikUtil.ShowLongSnakeBarForFeedList(this, 1);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Canceling the request makes onFailure see isCanceled and skip all view work.
        if (dashboardCall != null) {
            dashboardCall.cancel();
        }
        // feedAdapter is still null when onCreate closed early on missing extras, hence the check
        // before the player is released.
        if (feedAdapter != null) {
            feedAdapter.player.release();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // From "main", back only finishes. From any other source it also starts Splash in a fresh
        // task with the old task cleared.
        if (source.equalsIgnoreCase("main")) {

            finish();
        } else {
            finish();

            Intent intent = new Intent(PlyerrActivity.this, Splash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * A vertical, non-reversed LinearLayoutManager whose layout pass catches
     * IndexOutOfBoundsException, so when the adapter's data and the layout state disagree during a
     * pass, the error is printed and that pass is skipped instead of crashing.
     */
    final class SafeLinearLayoutManager extends LinearLayoutManager {

        SafeLinearLayoutManager(Context context) {
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
