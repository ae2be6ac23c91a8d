/*
 * Holds the single TextView a label row shows; PhotoGridAdapter sets its text on each bind.
 */
package app.album.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.R;

public class LabelViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public LabelViewHolder(View view) {
        super(view);
        label = view.findViewById(R.id.label);
    }
}
