/*
 * Loads a category's posts page by page from the dashboard endpoint into feedList, the list the
 * grid's adapter draws. onCreateView wires the views and stored credentials, then calls
 * refreshFeed, which asks for page 0; reaching the grid's end calls loadNextPage, which appends a
 * null loader row and asks for the next page. Both paths go through loadDashboard, whose callback
 * replaces or trims the list, appends the page and notifies the adapter. pageCode, isLoading and
 * hasMore are shared by these paths: a failed or empty later page rolls pageCode back, and an
 * empty page stops further requests until a refresh.
 */
package fragment;

import adapter.VideosAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import guide.likeeVideo.like.freeTips.PlyerrActivity;
import guide.likeeVideo.like.freeTips.R;

import java.util.ArrayList;
import java.util.Random;

import model.model.DashBoard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.APILik;
import util.LIKClient;
import util.LikUtil;

/**
 * One page of the video screen: the feed of the "cat_id" argument's category in a staggered grid,
 * a page more each time the grid reaches its end. A tap opens the player at that post.
 */
public class OneFragment extends Fragment implements View.OnClickListener {

    /**
     * Handed to the adapter by reference, so every change below is followed by a matching notify
     * call; it holds at most one null, always last, while a page loads.
     */
    private final ArrayList<DashBoard.DashboardList> feedList = new ArrayList<>();
    private VideosAdapter videosAdapter;
    private View loaderView, errorView;
    private ImageView errorImage;
    private TextView errorTitle, errorDesc, retryText;
    /**
     * Only the latest request is kept, so onDestroyView can cancel it.
     */
    private Call<DashBoard> dashboardCall;
    private String userId = "", accessToken = "";
    /**
     * pageCode is the page last asked for; a failed or empty later page decrements it again, so
     * the next end of the grid asks for that page once more.
     */
    private int categoryId = 0, pageCode = 0;
    /**
     * Sent with every page and handed to the player; only a page 0 request replaces it, so all
     * pages of one refresh share the same seed.
     */
    private long randomSeed = 0;
    /**
     * isLoading blocks a second next-page request while one is in flight; hasMore turns false
     * after an empty page and true again only when page 0 answers.
     */
    private boolean isLoading = false, hasMore = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.videosRecyclerView);
        loaderView = view.findViewById(R.id.relative_loader);
        errorView = view.findViewById(R.id.relative_error);
        errorImage = view.findViewById(R.id.imgErrorImage);
        errorTitle = view.findViewById(R.id.txtHeadetText);
        errorDesc = view.findViewById(R.id.txtDesc);
        retryText = view.findViewById(R.id.txtTapToRetry);

        if (getArguments() != null) {
            categoryId = getArguments().getInt("cat_id", 0);
        }
        // Each value falls back to "x" when nothing is stored, so the request and its header still
        // carry a value.
        SharedPreferences prefs = getActivity().getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE);
        userId = prefs.getString("extra_user_id", "x");
        accessToken = prefs.getString("extra_access_token", "x");

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter is built over feedList itself, not a copy.
        videosAdapter = new VideosAdapter(getActivity(), feedList, String.valueOf(categoryId), 0);
        recyclerView.setAdapter(videosAdapter);
        videosAdapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type, String url) {
                openPlayer(position);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the grid cannot move further down; this
                // check runs on every scroll step, so loadNextPage's guards keep it to one
                // request.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        // The whole error view is the retry target.
        errorView.setOnClickListener(this);
        refreshFeed();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_error) {
            refreshFeed();
        }
    }

    private void refreshFeed() {
        // Without network the error view covers the screen and nothing is requested.
        if (!LikUtil.isNetworkAvailable(getActivity())) {
            showError(1);
            return;
        }
        errorView.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);
        // Page 0 makes loadDashboard draw a new seed and makes the answer replace the list.
        pageCode = 0;
        loadDashboard();
    }

    private void loadNextPage() {
        // An empty list means page 0 has not arrived, which refreshFeed handles; hasMore is false
        // after an empty page.
        if (isLoading || !hasMore || feedList.isEmpty()) {
            return;
        }
        // pageCode is left as it was, so the next scroll to the end tries the same page.
        if (!LikUtil.isNetworkAvailable(getActivity())) {
            LikUtil.ShowLongSnakeBarForFeedList(getActivity(), 1);
            return;
        }
        // After page 0 is shown this becomes 1 before the request leaves.
        pageCode++;
        // The null entry is the adapter's loader row; it is removed when the page arrives.
        feedList.add(null);
        videosAdapter.notifyItemInserted(feedList.size() - 1);
        loadDashboard();
    }

    private void openPlayer(int position) {
        ArrayList<DashBoard.DashboardList> posts = new ArrayList<>(feedList);
        // Drops the loader row; the row is last, so adapter positions of the posts match this
        // copy.
        posts.remove(null);
        Intent intent = new Intent(getActivity(), PlyerrActivity.class);
        intent.putExtra("arr_data_list", posts);
        intent.putExtra("pos", position);
        // While the loader row shows, pageCode already names the page that has not arrived.
        intent.putExtra("pagecode", feedList.contains(null) ? pageCode - 1 : pageCode);
        intent.putExtra("random", randomSeed);
        intent.putExtra("_from", "main");
        intent.putExtra("cat_id", categoryId);
        startActivity(intent);
    }

    /**
     * Asks for page pageCode as the player does; page 0 gets a new seed and replaces the list.
     */
    private void loadDashboard() {
        if (pageCode == 0) {
            // Any value from -100000000 to 799999999.
            randomSeed = new Random().nextInt(900000000) - 100000000;
        }
        isLoading = true;
        // The SHA-256 of user id, token, page and seed joined as text in this order, the same
        // values sent as fields; with "x", "x", page 0 and seed 5 the text is "xx05".
        String apiHeader = LikUtil.findheader(userId + accessToken + pageCode + randomSeed);
        // Any nonzero category sends the same fixed cat_id rather than categoryId itself; category
        // 0 sends 0.
        dashboardCall = LIKClient.getClient().create(APILik.class).getdashBoardTextFeedData(
                apiHeader, userId, accessToken, "en", pageCode, randomSeed,
                categoryId != 0 ? 89985642 : 0, 3, "", "likee");
        // LIKClient runs these callbacks on the main looper, so views and the list are changed
        // here directly.
        dashboardCall.enqueue(new Callback<DashBoard>() {
            @Override
            public void onResponse(Call<DashBoard> call, Response<DashBoard> response) {
                isLoading = false;
                loaderView.setVisibility(View.GONE);
                // Page 0 discards whatever was shown, a loader row included, before the new posts
                // go in.
                if (pageCode == 0) {
                    feedList.clear();
                    hasMore = true;
                    videosAdapter.notifyDataSetChanged();
                } else if (feedList.remove(null)) {
                    // After removal, size() is the index the loader row had.
                    videosAdapter.notifyItemRemoved(feedList.size());
                }
                if (!response.isSuccessful() || response.body() == null) {
                    showPageError();
                } else if (response.body().getMsgcode() == 1 && response.body().getDashboardList().size() > 0) {
                    // The first new row's index, taken before the list grows.
                    int start = feedList.size();
                    feedList.addAll(response.body().getDashboardList());
                    videosAdapter.notifyItemRangeInserted(start, response.body().getDashboardList().size());
                } else {
                    // msgcode 0: past the last page, which stays the page handed to the player.
                    hasMore = false;
                    // An empty first page means nothing in this category; an empty later page only
                    // rolls pageCode back.
                    if (pageCode == 0) {
                        showError(3);
                    } else {
                        pageCode--;
                    }
                }
            }

            @Override
            public void onFailure(Call<DashBoard> call, Throwable t) {
                // onDestroyView cancels the call, and returning here leaves the destroyed view's
                // fields untouched.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                loaderView.setVisibility(View.GONE);
                // Clears the loader row so the grid's end can trigger the retry.
                if (feedList.remove(null)) {
                    videosAdapter.notifyItemRemoved(feedList.size());
                }
                showPageError();
            }
        });
    }

    /**
     * A failed first page shows the error view; a failed later page a snackbar, and the grid's end
     * asks for it again.
     */
    private void showPageError() {
        // Rolls back so pageCode names the last page that arrived and the next scroll asks for the
        // failed one again.
        if (pageCode > 0) {
            pageCode--;
            LikUtil.ShowLongSnakeBarForFeedList(getActivity(), 2);
        } else {
            showError(2);
        }
    }

    /**
     * 1 = no network, 2 = server failure, 3 = nothing in this category.
     */
    private void showError(int errorType) {
        retryText.setText("Tap to retry");
        if (errorType == 1) {
            errorTitle.setText("No Internet Connection");
            errorDesc.setText("You are not connected to the internet. Make sure Wi-Fi or Mobile data is on, Airplane Mode is off and try again.");
        } else if (errorType == 2) {
            errorTitle.setText("Something went wrong !");
            errorDesc.setText("We're sorry. Something went wrong at our end. Please refresh this page or try after sometime.");
        } else {
            errorTitle.setText("No data Found !");
            errorDesc.setText("We can not find any data, you are searching for ! May be little spelling mistake or actually there is no data !");
        }
        // All three error types use this image.
        errorImage.setImageResource(R.drawable.internet_conncted_one);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // A cancelled call reaches onFailure, which returns at once, so no callback touches the
        // views after this.
        if (dashboardCall != null) {
            dashboardCall.cancel();
        }
        super.onDestroyView();
    }
}
