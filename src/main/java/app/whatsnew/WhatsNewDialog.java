/*
 * Shows a cancellable dialog listing new features, each row built from the same index of three
 * resource arrays holding titles, subtitles and images, with one button that opens the app's store
 * page and one that closes the dialog. As soon as the view is created, the dialog stores false
 * under KEY_SHOW_WHATS_NEW_DIALOG, so it counts as seen once displayed, whichever button is
 * pressed.
 */
package app.whatsnew;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import f.a.gallery.PrefsManager;

import ixderen.gallery.R;

public class WhatsNewDialog extends androidx.fragment.app.DialogFragment {

	
	public RecyclerView recyclerView;
	
	/**
	 * Rows come from three parallel arrays read once in the constructor; getItemCount uses titles,
	 * so subtitles and drawables need at least as many entries or onBindViewHolder indexes past
	 * their end.
	 */
	public static class WhatsNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		public LayoutInflater inflater;
		public String[] titles;
		public TypedArray drawables;
		public String[] subtitles;

		public WhatsNewAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			titles = context.getResources().getStringArray(R.array.whats_new_title);
			subtitles = context.getResources().getStringArray(R.array.whats_new_subtitle);
			drawables = context.getResources().obtainTypedArray(R.array.drawables);
		}

		@Override
		public int getItemCount() {
			return titles.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ItemHolder(inflater.inflate(R.layout.what_new_single_item, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ItemHolder itemHolder = (ItemHolder) holder;
			String title = titles[position];
			String subtitle = subtitles[position];
			// An entry with no resource id yields -1, which is passed to setImageResource
			// unchanged.
			int resId = drawables.getResourceId(position, -1);
			itemHolder.titleView.setText(title);
			itemHolder.subtitleView.setText(subtitle);
			itemHolder.imageView.setImageResource(resId);
		}

	}

	/**
	 * Looks up the three child views once per inflated row so binding only sets their contents.
	 */
	public static class ItemHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public ImageView imageView;

		public ItemHolder(View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.title);
			subtitleView = itemView.findViewById(R.id.subtitle);
			imageView = itemView.findViewById(R.id.imageView4);
		}
	}


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.whats_newdialog_layout, container);
	}
	
	@Override
	public void onViewCreated(View view, final Bundle bundle) {
		recyclerView = view.findViewById(R.id.recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);		
		// Declares that changes to the adapter's contents do not change the RecyclerView's own
		// size.
		recyclerView.setHasFixedSize(true);
		WhatsNewAdapter adapter = new WhatsNewAdapter(getContext());		
		recyclerView.setAdapter(adapter);
		// The dialog closes after the tap whether or not the store page could be opened, and also
		// when getActivity() is null.
		view.findViewById(R.id.rate_us).setOnClickListener(v-> {
			if (getActivity() != null) {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK open it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    // When no installed app handles the market: scheme, the
                    // ActivityNotFoundException is caught and nothing else happens.
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                }
            }
            dismiss();
		});
		view.findViewById(R.id.close).setOnClickListener(v->{
			dismiss();
		});
		PrefsManager.getInstance(getContext()).putBoolean("KEY_SHOW_WHATS_NEW_DIALOG", false);
	}

}
