/*
 * Base that holds a title and subtitle with their text views, plus a toolbar and recycler view;
 * subclasses implement the setters to mark which text to rewrite. The close button is accepted but
 * not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SubtitleTitleBinding extends ViewDataBinding {

	public final RecyclerView recyclerView;

	public final TextView subtitleView;

	public final TextView titleView;

	public final Toolbar toolbar;

	/**
	 * A direct assignment to these fields sets no dirty bit, so the views show the new value only
	 * after a later rebind that rewrites them.
	 */
	public String title;

	public String subtitle;
	
	public SubtitleTitleBinding(Object bindingComponent, View view, int layoutId, ImageButton closeButton,
		RecyclerView recyclerView,
		TextView subtitleView,
		TextView titleView,
		Toolbar toolbar) {
		super(bindingComponent, view, layoutId);
		this.recyclerView = recyclerView;
		this.subtitleView = subtitleView;
		this.titleView = titleView;
		this.toolbar = toolbar;
    }
	
	// setters for fields
	public abstract void setTitle(String title);

	public abstract void setSubtitle(String subtitle);
}
