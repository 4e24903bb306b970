/*
 * Screen that lists guide entries for a fixed category, fetched from a server, and opens a tip
 * screen for the entry that is tapped. onCreate builds the Appnext banner, asks the application to
 * preload interstitials, sets up a single-column list with refresh and retry handlers, then calls
 * refreshData. fetchGuide refills guideList, which the adapter shares, or shows an error panel. A
 * tap stores selectedIndex. When clickCount is even, the interstitial runs and AdEventListener
 * opens the tip once the ad reports back; otherwise the tip opens directly.
 */
package guide.likeeVideo.like.freeTips;

import adapter.TipAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import listener.CustListener;

import model.model.Guide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APILik;
import util.LIKClient;
import util.LikUtil;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener, CustListener {


	/**
	 * TipAdapter is given this same instance. It is changed in place and the adapter notified, so
	 * the reference must never be reassigned.
	 */
	private final ArrayList<Guide.GuideList> guideList = new ArrayList<>();
	private final int minIndex = 0, maxIndex = 0;
	private final String screenTitle = "Guide";
	private final String categoryName = "likee";
	SwipeRefreshLayout swipeRefresh;
	BannerView bannerView;
	RelativeLayout adBannerLayout;
	private RecyclerView recyclerView;
	private TipAdapter tipAdapter;
	private LinearLayoutManager layoutManager;
	private Call<Guide> guideCall;
	/**
	 * clickCount starts at 1. Example: tap 1 (odd) opens directly and makes it 2. Tap 2 (even)
	 * shows the ad, and AdEventListener makes it 3.
	 */
	private int selectedIndex = 0, selectedSubIndex = 0, clickCount = 1, unusedCounter = 0;
	private View errorView;
	private TextView headerText, descText, retryText;
	private ImageView errorImage;
	private boolean hasData = true;
	private RelativeLayout sampleAdLayout;
	/**
	 * Points to this activity and is passed to showthatOne, so ad results come back through
	 * AdEventListener.
	 */
	private CustListener listener;
    private View loaderView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.view_guide);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		errorImage = findViewById(R.id.imgErrorImage);
		adBannerLayout = findViewById(R.id.adbannerlayout);

		recyclerView = findViewById(R.id.appRecyclerview);
		listener = this;
		getSupportActionBar().setTitle(screenTitle);

		bannerView = new BannerView(GuideActivity.this);
		bannerView.setPlacementId(getString(R.string.banner_app_nxt));
		bannerView.setBannerSize(BannerSize.BANNER);
		// The banner is only added to the layout once it has loaded, on the UI thread. After an
		// error nothing is added and the slot stays empty.
		bannerView.setBannerListener(new BannerListener() {
			@Override
			public void onAdLoaded(String placementId) {
				super.onAdLoaded(placementId);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adBannerLayout.addView(bannerView);
					}
				});
			}

			@Override
			public void onError(AppnextError appnextError) {
				super.onError(appnextError);
			}


		});
		bannerView.loadAd(new BannerAdRequest());

		// The interstitial is preloaded early so that it has time to load before the second tap.
		ApLike.getAppInstance().LoadNewOne(GuideActivity.this);

		swipeRefresh = findViewById(R.id.mSwipeRefreshLayout);
        loaderView = findViewById(R.id.relative_loader);
		errorView = findViewById(R.id.relative_error);
		headerText = findViewById(R.id.txtHeadetText);
		descText = findViewById(R.id.txtDesc);
		retryText = findViewById(R.id.txtTapToRetry);
		sampleAdLayout = findViewById(R.id.sampleAdplace);

		// GridLayoutManager with a span count of 1 gives a single column.
		layoutManager = new SafeGridLayoutManager(GuideActivity.this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(layoutManager);
		tipAdapter = new TipAdapter(GuideActivity.this, guideList);
		recyclerView.setAdapter(tipAdapter);
		recyclerView.setItemAnimator(null);
		tipAdapter.notifyDataSetChanged();


		////////////////////// ITEM CLICK //////////////////////////////////////
		tipAdapter.setOnItemClickListener(new TipAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, final int position, int subPosition) {
				if (view != null && position != RecyclerView.NO_POSITION) {
					selectedIndex = position;
					selectedSubIndex = subPosition;
					// every second click shows an interstitial before opening the tip
					if ((clickCount % 2) == 0) {
						// clickCount is not incremented on this path; AdEventListener does it.
						// Until the ad reports a result, any further tap takes the ad path again.
						sampleAdLayout.setVisibility(View.VISIBLE);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								sampleAdLayout.setVisibility(View.GONE);
								// The placeholder stays visible for 250 ms before the ad is
								// requested. The hit count 7 comes back to AdEventListener, which
								// ignores it.
								ApLike.getAppInstance().showthatOne(7, listener);
							}
						}, 250);
					} else {
						clickCount++;

						Guide.GuideList data = guideList.get(selectedIndex);
						Intent intent = new Intent(GuideActivity.this, TipViewActivity.class);
						intent.putExtra("title", data.getTitle());
						intent.putExtra("datat", data.getGuideDesc());
						intent.putExtra("id", data.getGuideId());
						startActivity(intent);
					}
				}
			}
		});


		/////////////////////////////////// ON REFRESH ////////////////////////////////////////////////
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefresh.setRefreshing(true);
                // This check only hides the spinner and warns. The posted runnable checks again,
                // and only that runnable calls fetchGuide.
                if (!LikUtil.isNetworkAvailable(GuideActivity.this)) {
                    swipeRefresh.setRefreshing(false);
                    LikUtil.showToastShort("Please connect to internet", GuideActivity.this);
                }
				new Handler().post(new Runnable() {
					@Override
					public void run() {
                        if (LikUtil.isNetworkAvailable(GuideActivity.this)) {
                            fetchGuide();
                        } else {
                            swipeRefresh.setRefreshing(false);
                            LikUtil.showToastShort("Please connect to internet", GuideActivity.this);
                        }
					}
				});

			}
		});

		errorView.setOnClickListener(this);
		refreshData();
	}

	//////////////////// REFRESH FUNCTION ///////////////////////////////

	private void refreshData() {
		// The full-screen loader is shown and the list hidden here. Each outcome handled in
		// fetchGuide's callbacks hides the loader and shows the list again.
		if (LikUtil.isNetworkAvailable(this)) {
			hideErrorView();
            loaderView.setVisibility(View.VISIBLE);
			swipeRefresh.setVisibility(View.GONE);
			fetchGuide();
		} else {
			showNoInternetError();
		}
	}

	@Override
	public void onClick(View clickedView) {
		// Tapping the error panel retries the same way the first load does.
		if (clickedView.getId() == R.id.relative_error) {
			refreshData();
		}
	}

	/****************** Method to listen the ad events *************/
	@Override
	public void AdEventListener(final int adlistcount, final int result) {


		// Every result code, failures included, ends here, so the tip opens whether or not an ad
		// was shown. Running on the UI thread allows a call from any thread, and the next ad is
		// preloaded each time.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ApLike.getAppInstance().LoadNewOne(GuideActivity.this);
				clickCount++;
				// Uses the position stored at tap time, since the ad callback carries no position.
				Guide.GuideList data = guideList.get(selectedIndex);
				Intent intent = new Intent(GuideActivity.this, TipViewActivity.class);
				intent.putExtra("title", data.getTitle());
				intent.putExtra("datat", data.getGuideDesc());
				intent.putExtra("id", data.getGuideId());
				startActivity(intent);
			}
		});
	}

	//////////// SHOW NETWORK ERROR VIEW ////////////////////////////////

	private void showNoInternetError() {
		// Shows the same texts and image as showErrorView(1).
		retryText.setText("Tap to retry");
		headerText.setText("No Internet Connection");
		descText.setText("You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.");
		errorImage.setImageResource(R.drawable.internet_conncted_one);
		errorView.setVisibility(View.VISIBLE);
	}

	//////////// HIDE NETWORK ERROR VIEW ////////////////////////////////

	private void hideErrorView() {
		errorView.setVisibility(View.GONE);
	}

	//////////// SHOW ERROR VIEW (1 = no internet, 2 = server error, 3 = no data) ////////////

	private void showErrorView(int errorType) {
		retryText.setText("Tap to retry");
		if (errorType == 1) {
			headerText.setText("No Internet Connection");
			descText.setText("You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.");
			errorImage.setImageResource(R.drawable.internet_conncted_one);
		} else if (errorType == 2) {
			headerText.setText("Something went wrong !");
			descText.setText("We're sorry. Something went wrong at our end. Please refresh this page or try after sometime.");
			errorImage.setImageResource(R.drawable.internet_conncted_one);
		} else if (errorType == 3) {
			headerText.setText("No data Found !");
			descText.setText("We can not find any data, you are searching for ! May be little spelling mistake or actually there is no data !");
			errorImage.setImageResource(R.drawable.internet_conncted_one);
		}
		// A code other than 1, 2 or 3 only resets the retry text, and shows the panel with
		// whatever header and description it already had.
		errorView.setVisibility(View.VISIBLE);
	}



	/////////////////////// GET All GUIDE FROM SERVER /////////////////
	final void fetchGuide() {
		// Each call replaces guideCall, so onDestroy can only cancel the most recent request.
		guideCall = LIKClient.getClient().create(APILik.class).getGuide(categoryName);
		guideCall.enqueue(new Callback<Guide>() {
			@Override
			public void onResponse(Call<Guide> call, final Response<Guide> response) {
				try {
					loaderView.setVisibility(View.GONE);
					// The list is cleared before the body is checked, so a failed or empty refresh
					// leaves it empty, and the rows shown go with it.
					guideList.clear();
					tipAdapter.notifyDataSetChanged();
					if (response.isSuccessful()) {
						// If a successful response has a null body or a null list, the
						// NullPointerException is caught below and shown as error 2.
						if (response.body().getGuideList().size() > 0) {
							guideList.addAll(response.body().getGuideList());
							tipAdapter.notifyDataSetChanged();
							hideErrorView();
							hasData = true;
						} else if (guideList.size() == 0) {
							showErrorView(3);
							hasData = false;
						} else {
							hasData = false;
							guideList.remove(0);
							tipAdapter.notifyItemRemoved(0);
						}
					} else {
						showErrorView(2);
					}
				} catch (Exception e) {
					showErrorView(2);
					e.printStackTrace();
				}
				// This runs after every outcome, so the list is visible again even when the error
				// panel is showing.
				swipeRefresh.setRefreshing(false);
				swipeRefresh.setVisibility(View.VISIBLE);

			}

			@Override
			public void onFailure(Call<Guide> call, Throwable t) {
				// A call cancelled by onDestroy reaches this method too, and the check keeps it
				// from touching the views of a destroyed activity.
				if (!call.isCanceled()) {
					t.printStackTrace();
					showErrorView(2);
					if (null != loaderView) {
						loaderView.setVisibility(View.GONE);
					}
					swipeRefresh.setRefreshing(false);
					swipeRefresh.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		// true is returned for every item, not only Home.
		return true;
	}

	//////////////////////// DESTROY EVERYTHING /////////////////////////////
	@Override
	public void onDestroy() {
		// Cancelling makes Retrofit call onFailure with isCanceled true, and that callback then
		// does nothing.
		if (guideCall != null)
			guideCall.cancel();
			if(null != bannerView){
				bannerView.destroy();
			}
		super.onDestroy();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}


	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * An IndexOutOfBoundsException thrown during a layout pass is printed instead of crashing the
	 * app, and that pass is left unfinished.
	 */
	final class SafeGridLayoutManager extends GridLayoutManager {

		SafeGridLayoutManager(Context context) {
			super(context, 1);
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
