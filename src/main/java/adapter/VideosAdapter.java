/*
 * Renders video feed entries as image cards showing a formatted visit count, with null entries
 * drawn as a progress-loader row. getItemViewType returns 1 for a real entry and 999 for null, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder gives each position a random
 * image height ratio, loads the image with Glide, and sends taps to the listener. The ratio is
 * cached in a static map shared by every instance, so a position keeps its height when it is
 * rebound.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import extras.ResizableImageView;

import guide.likeeVideo.like.freeTips.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.model.DashBoard;

import util.LikUtil;

public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final Context context;
	private final Random random;
	private List<DashBoard.DashboardList> videos = new ArrayList<>();
	private String categoryId = "";
	private int feedType = 0;
	private SharedPreferences prefs;
	private OnItemClickListener onItemClickListener;

	public VideosAdapter(Context context, List<DashBoard.DashboardList> videos, String categoryId, int feedType) {
		this.context = context;
		this.videos = videos;
		this.categoryId = categoryId;
		this.feedType = feedType;
		random = new Random();
		prefs = context.getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case 1:
				View videoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list_boost, parent, false);
				return new VideoViewHolder(videoView);
			
			case 999:
				View loaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_feed_progress_loader_vid_check, parent, false);
				return new LoaderViewHolder(loaderView);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof VideoViewHolder){
			VideoViewHolder videoHolder = (VideoViewHolder) holder;
			DashBoard.DashboardList video = videos.get(position);
			// A stored ratio is always at least 1, so the default of 0 can only mean that no ratio
			// exists yet for this position.
			double ratio = heightRatios.get(position, 0d);
			if (ratio == 0) {
				// nextDouble is in [0, 1), so halving it and adding 1 gives a ratio in [1.0, 1.5).
				// For example, a draw of 0.4 gives 1.2.
				ratio = 1 + (random.nextDouble() / 2);
				heightRatios.append(position, ratio);
			}
			videoHolder.image.setHeightRatio(ratio);
			videoHolder.image.setVisibility(View.VISIBLE);
			// The same gray drawable stands in while the image loads, when loading fails, and when
			// the url is null.
			Glide.with(context).load(video.getImage().trim()).dontAnimate().placeholder(R.drawable.default_gray_image).error(R.drawable.default_gray_image).fallback(R.drawable.default_gray_image).into(videoHolder.image);
			// The visit count is turned into text and parsed as a long for LikUtil.format. Text
			// that is not a whole number makes parseLong throw NumberFormatException.
			videoHolder.viewCount.setText(LikUtil.format(Long.parseLong("" + video.getVisitCount())));
			// Taps on the whole row and on its inner layout both report the bound position with
			// type 0 and an empty url.
			videoHolder.itemView.setOnClickListener(v -> {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(position, 0, "");
				}
			});
			videoHolder.parent.setOnClickListener(v -> {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(position, 0, "");
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("likeeguidevid", Context.MODE_PRIVATE);
		}
		// A null entry marks the loader row at the end of the feed.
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

	final class VideoViewHolder extends RecyclerView.ViewHolder {

		final TextView viewCount;
		final RelativeLayout parent;
		final ResizableImageView image;

		VideoViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.imgMainImage);
			viewCount = itemView.findViewById(R.id.txtViewd);
			parent = itemView.findViewById(R.id.realtiveMainParent);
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

	/**
	 * Keyed by position and static, so ratios outlive any one adapter. A new list shown by another
	 * instance reuses the heights of earlier positions.
	 */
	private final static SparseArray<Double> heightRatios = new SparseArray<>();
}
