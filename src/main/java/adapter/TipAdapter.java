/*
 * Shows guide entries in a RecyclerView, with null entries drawn as a loading row. getItemViewType
 * returns 0 for a real entry and 1 for null, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills only guide rows and wires a card tap to the registered listener.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import guide.likeeVideo.like.freeTips.R;

import java.util.ArrayList;

import model.model.Guide;

public class TipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final ArrayList<Guide.GuideList> guides;
	private OnItemClickListener onItemClickListener;

	public TipAdapter(Context context, ArrayList<Guide.GuideList> guides) {
		// The list is kept as given, not copied, so entries the caller later appends, including
		// null loading placeholders, are what getItemCount and getItemViewType see.
		this.guides = guides;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case 0:
				View guideView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guide_itm, parent, false);
				return new GuideViewHolder(guideView);
			case 1:
				View loaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_loader, parent, false);
				return new LoaderViewHolder(loaderView);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof GuideViewHolder){
			GuideViewHolder guideHolder = (GuideViewHolder) holder;
			// The entry is read at the holder's current adapter position, and the click handler
			// re-reads that position when tapped, so a row still reports the right index after
			// items shift.
			Guide.GuideList guide = guides.get(guideHolder.getAdapterPosition());
			guideHolder.titleView.setText(guide.getTitle().trim());
			guideHolder.cardView.setOnClickListener(view -> {
				if (onItemClickListener != null) {
					// This adapter always sends a sub-position of 1.
					onItemClickListener.onItemClick(view, guideHolder.getAdapterPosition(), 1);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return guides.size();
	}

	@Override
	public int getItemViewType(int position) {
		// For example, a list [g1, g2, null] gives view types 0, 0, 1, so only the last row shows
		// the loader.
		if (guides.get(position) != null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id does not follow its entry when the list shifts.
		return position;
	}

	final class GuideViewHolder extends RecyclerView.ViewHolder {

		final CardView cardView;
		final TextView titleView;

		GuideViewHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.txtTip);
			cardView = itemView.findViewById(R.id.cysus);
		}
	}

	final class LoaderViewHolder extends RecyclerView.ViewHolder {
		LoaderViewHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position, int subPosition);
	}
}
