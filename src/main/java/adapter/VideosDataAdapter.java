/*
 * Shows one video entry per row, with a cover image, share, download and back buttons, and an
 * inline player started by tapping an overlay. A tap records the row in currentHolder and
 * currentUrl. It then either starts playback at once or, when clickCount is a multiple of
 * adInterval, first asks ApLike to show an ad. The adapter passes itself as the CustListener for
 * that ad, and AdEventListener then starts the same playback. One SimpleExoPlayer is created per
 * adapter and handed to every row's PlayerView. Binding the second-to-last row asks the hosting
 * PlyerrActivity to load more videos.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import guide.likeeVideo.like.freeTips.ApLike;
import guide.likeeVideo.like.freeTips.PlyerrActivity;
import guide.likeeVideo.like.freeTips.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.CustListener;

import model.model.DashBoard;

import player.EventListener;
import player.PlayerView;

import util.LikUtil;

public class VideosDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CustListener {
	final Context context;
	public final SimpleExoPlayer player;
	final CustListener listener;
	private final PlyerrActivity activity;
	private final int adInterval = 3;
	int clickCount = 1;
	private List<DashBoard.DashboardList> videos = new ArrayList<>();
	private String categoryId = "";
	private SharedPreferences prefs;
	OnItemClickListener onItemClickListener;
	String currentUrl;
	PlayerViewHolder currentHolder;

	private final HashMap<Integer, RecyclerView.ViewHolder> holders = new HashMap<>();

	boolean adLoading = false;
	public VideosDataAdapter(Context context, List<DashBoard.DashboardList> videos, String categoryId) {
		// The context must be a PlyerrActivity. Any other Context makes this cast throw
		// ClassCastException.
		activity = (PlyerrActivity) context;
		this.context = context;
		this.videos = videos;
		this.categoryId = categoryId;
		// The adapter is its own ad callback, so the listener passed to showthatOne delivers ad
		// events back to AdEventListener.
		listener = this;
		// A single player is built here, with repeat turned off, and shared by every row.
		player = ExoPlayerFactory.newSimpleInstance(context, new DefaultTrackSelector());
		player.setRepeatMode(Player.REPEAT_MODE_OFF);
		prefs = context.getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE);
	}

	@Override
	public void AdEventListener(int adType, int status) {
		// Only ad type 12 is handled, the same value this adapter passes to showthatOne. Other
		// types are ignored.
		if (adType == 12 && context != null) {
			final AppCompatActivity appActivity = (AppCompatActivity) context;
			if (!appActivity.isFinishing()) {
				// This block runs on the UI thread, so the inner runOnUiThread call runs at once.
				// Playback is therefore set up before adLoading is cleared.
				appActivity.runOnUiThread(() -> {
					ApLike.getAppInstance().LoadNewOne(appActivity);
					if (!appActivity.isFinishing()) {
						appActivity.runOnUiThread(()-> {
							// This moves the counter past the multiple of 3, so after an ad at 3
							// the counter is 4, and the next two taps play directly.
							clickCount++;
							currentHolder.overlay.setVisibility(View.GONE);
							currentHolder.progressBar.setVisibility(View.VISIBLE);
							currentHolder.videoThumb.setVisibility(View.GONE);
							String vurl = LikUtil.originalURL(currentUrl);
							// onReady swaps the cover image and spinner for the player. onPause
							// restores the cover, thumbnail and overlay so the row can be tapped
							// again. The other callbacks do nothing.
							currentHolder.playerView.initPlayer("", vurl, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 2, new EventListener() {
								@Override
								public void onReady() {
									currentHolder.playerView.setVisibility(View.VISIBLE);
									currentHolder.mainImage.setVisibility(View.GONE);
									currentHolder.progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onPause(int currentTime) {
									currentHolder.videoThumb.setVisibility(View.VISIBLE);
									currentHolder.overlay.setVisibility(View.VISIBLE);
									currentHolder.mainImage.setVisibility(View.VISIBLE);
									currentHolder.playerView.setVisibility(View.GONE);
									currentHolder.progressBar.setVisibility(View.GONE);

								}

								@Override
								public void onStop(int lastPosition, int duration) {

								}

								@Override
								public void onPlay(int currentTime) {

								}

								@Override
								public void onBuffering(int percent, boolean isPlaying) {

								}

								@Override
								public void onCued() {

								}

								@Override
								public void onSeekTo(int duration, int lastPosition) {


								}

								@Override
								public void onInitializationFailure(String error) {

								}

								@Override
								public void onNativeNotSupported() {

								}
							}, (AppCompatActivity) context, null, null, player);
							// Playback is started by firing the click handler of the thumbnail
							// view inside the player view.
							currentHolder.playerView.findViewById(R.id.video_thumbnail_image).callOnClick();

						});
					}
					// Once this is reset, a tap on a multiple of adInterval can request an ad
					// again.
					adLoading = false;
				});
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case 1:
				View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_video_player, parent, false);
				return new PlayerViewHolder(videoView);

			case 999:
				View loaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progress_loader, parent, false);
				return new LoaderViewHolder(loaderView);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		// Each bound position maps to the holder last bound there, replacing any earlier one.
		holders.put(position, holder);
		DashBoard.DashboardList video = videos.get(holder.getAdapterPosition());
		if (holder instanceof PlayerViewHolder){

			// With 10 videos, binding index 8 triggers the next page load, so data usually arrives
			// before the last row is shown.
			if (holder.getAdapterPosition() == videos.size() - 2 && activity != null) {
				activity.CallApiForFillDataVideo();
			}

			PlayerViewHolder videoHolder = (PlayerViewHolder) holder;
			// An empty or all-space image url hides the cover instead of loading the placeholder.
			if (!video.getImage().trim().equalsIgnoreCase("")) {
				videoHolder.mainImage.setVisibility(View.VISIBLE);
				Glide.with(context).load(video.getImage().trim())
						.placeholder(R.drawable.default_gray_image)
						.error(R.drawable.default_gray_image)
						.fallback(R.drawable.default_gray_image)
						.into(videoHolder.mainImage);
			} else {
				videoHolder.mainImage.setVisibility(View.GONE);
			}

			// The three buttons report types 3, 4 and 9981, using the adapter position read at tap
			// time.
			videoHolder.whatsappButton.setOnClickListener(v -> {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(holder.getAdapterPosition(), 3, "");
				}
			});
			videoHolder.downloadButton.setOnClickListener(v -> {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(holder.getAdapterPosition(), 4, "");
				}
			});
			videoHolder.backButton.setOnClickListener(v -> {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(holder.getAdapterPosition(), 9981, "");
				}
			});
			videoHolder.overlay.setOnClickListener(v -> {

				// Both values are set before branching because the ad callback, which runs later,
				// reads the same fields.
				currentUrl = video.getUrl();
				currentHolder = videoHolder;

				// every third click shows an ad before the video starts
				if (clickCount % adInterval == 0){
					// adLoading drops repeated taps while an ad is pending. It stays true until
					// AdEventListener handles type 12.
					if (!adLoading){
						adLoading = true;
						currentHolder.adContainer.setVisibility(View.VISIBLE);
						// The ad container is visible for 250 ms before it is hidden and the ad is
						// requested. The Handler posts to the looper of the tapping thread.
						new Handler().postDelayed(() -> {
							currentHolder.adContainer.setVisibility(View.GONE);
							ApLike.getAppInstance().showthatOne(12, listener);
						}, 250);
					}
				} else {
					// These are the same playback steps as in AdEventListener, run without an ad.
					final AppCompatActivity activity = (AppCompatActivity) context;
					if (activity != null && !activity.isFinishing()) {
						activity.runOnUiThread(()-> {
							clickCount++;
							currentHolder.overlay.setVisibility(View.GONE);
							currentHolder.progressBar.setVisibility(View.VISIBLE);
							currentHolder.videoThumb.setVisibility(View.GONE);
							String vurl = LikUtil.originalURL(currentUrl);
							currentHolder.playerView.initPlayer("", vurl, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 2, new EventListener() {
								@Override
								public void onReady() {
									currentHolder.playerView.setVisibility(View.VISIBLE);
									currentHolder.mainImage.setVisibility(View.GONE);
									currentHolder.progressBar.setVisibility(View.GONE);
								}

								@Override
								public void onPause(int currentTime) {
									currentHolder.videoThumb.setVisibility(View.VISIBLE);
									currentHolder.overlay.setVisibility(View.VISIBLE);
									currentHolder.mainImage.setVisibility(View.VISIBLE);
									currentHolder.playerView.setVisibility(View.GONE);
									currentHolder.progressBar.setVisibility(View.GONE);

								}

								@Override
								public void onStop(int lastPosition, int duration) {

								}

								@Override
								public void onPlay(int currentTime) {

								}

								@Override
								public void onBuffering(int percent, boolean isPlaying) {

								}

								@Override
								public void onCued() {

								}

								@Override
								public void onSeekTo(int duration, int lastPosition) {


								}

								@Override
								public void onInitializationFailure(String error) {

								}

								@Override
								public void onNativeNotSupported() {

								}
							}, (AppCompatActivity) context, null, null, player);
							currentHolder.playerView.findViewById(R.id.video_thumbnail_image).callOnClick();

						});
					}
				}


			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE);
		}
		// A null entry becomes the loader row, type 999. Any other entry is a player row, type 1.
		if (videos.get(position) == null) {
			return 999;
		} else {
			return 1;
		}
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * An inner class, not static, because the constructor reads the adapter's context to tint the
	 * progress bar.
	 */
	final class PlayerViewHolder extends RecyclerView.ViewHolder {

		final PlayerView playerView;
		final ImageView mainImage;
		final ImageView videoThumb;
		final ImageView backButton;
		final ImageView whatsappButton;
		final ImageView downloadButton;
		final ProgressBar progressBar;
		final View overlay;
		final RelativeLayout adContainer;
		PlayerViewHolder(View itemView) {
			super(itemView);
			adContainer = itemView.findViewById(R.id.sampleAdplace);
			progressBar = itemView.findViewById(R.id.videoloadProgress);
			overlay = itemView.findViewById(R.id.viewVideoTopOverLay);
			playerView = itemView.findViewById(R.id.youtube_player_view);
			// The spinner's indeterminate drawable is tinted with colorPrimaryLight, drawn in
			// SRC_IN mode.
			progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimaryLight), PorterDuff.Mode.SRC_IN);
			videoThumb = itemView.findViewById(R.id.imgVideo);
			backButton = itemView.findViewById(R.id.imgBack);
			whatsappButton = itemView.findViewById(R.id.imgWhstappnew);
			downloadButton = itemView.findViewById(R.id.imgDownload);
			mainImage = itemView.findViewById(R.id.imgMainImage);
		}
	}

	static final class LoaderViewHolder extends RecyclerView.ViewHolder {
		LoaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position, int type, String url);
	}
}
