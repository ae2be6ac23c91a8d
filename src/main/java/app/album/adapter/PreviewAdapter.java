/*
 * Strip of MediaItem previews where one position is marked with a border and a 2-pixel inset.
 * Tapping a cell reports its position to the OnPositionListener; the mark itself moves only
 * through setSelectedPosition.
 */
package app.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import app.media.model.MediaItem;
import app.viewer.ImageViewHolder;

import java.util.ArrayList;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.FullscreenActivity;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MediaItem> items;
    public LayoutInflater inflater;
    /**
     * Starts at 0, so the first cell is marked until setSelectedPosition is called.
     */
    public int selectedPosition;
    public int lastIndex;
    public Context context;
    public FullscreenActivity.OnPositionListener listener;
    public RequestManager requestManager;
    public PreviewAdapter(Context context, ArrayList<MediaItem> items, FullscreenActivity.OnPositionListener onPositionListener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        listener = onPositionListener;
        // A null list becomes empty, so getItemCount returns 0 rather than failing.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        requestManager = Glide.with(context);
    }

    public void setSelectedPosition(int position) {
        // The old position is notified before the field changes and the new one after, so both
        // cells rebind: moving from 3 to 5 redraws cell 3 without the border and cell 5 with it.
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.preview_single_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        imageViewHolder.bind(items.get(position),requestManager);
        holder.itemView.setOnClickListener(view ->  listener.onPositionChanged(position));
        // Both branches set the background and padding, so a recycled cell drops an earlier
        // border.
        if(selectedPosition == position){
            imageViewHolder.root.setBackground(context.getDrawable(R.drawable.border));
            imageViewHolder.image.setPadding(2,2,2,2);
        }else {
            imageViewHolder.root.setBackground(null);
            imageViewHolder.image.setPadding(0,0,0,0);
        }
    }
}
