/*
 * Base for a list screen that keeps only its toolbar and recycler view; the title layout and title
 * text view are accepted by the constructor but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBaseBinding extends ViewDataBinding {

	public final RecyclerView recyclerView;

	public final Toolbar toolbar;

	public RecyclerBaseBinding(Object bindingComponent, View view, int layoutId, LinearLayout titleLayout,
		RecyclerView recyclerView,
		TextView title,
		Toolbar toolbar) {
		super(bindingComponent, view, layoutId);
		this.recyclerView = recyclerView;
		this.toolbar = toolbar;
	}
}
