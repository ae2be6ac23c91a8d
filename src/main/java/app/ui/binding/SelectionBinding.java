/*
 * Binds a selection-list screen (toolbar, count row and recycler view) that has no bound
 * variables, so its binding pass only clears the dirty mask.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.R;

public class SelectionBinding extends RecyclerBaseBinding {

	public static final ViewDataBinding.IncludedLayouts includes;
	/**
	 * There are no includes. Slot 0 is the root, found from its tag, and slots 1 to 4 come from
	 * these ids.
	 */
	public static final android.util.SparseIntArray viewsWithIds;
	static {
		includes = null;
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.toolbar, 1);
		viewsWithIds.put(R.id.count_layout, 2);
		viewsWithIds.put(R.id.selectionCount, 3);
		viewsWithIds.put(R.id.recyclerView, 4);
    }
	public final CoordinatorLayout root;
	public long dirtyFlags = -1l;

	public SelectionBinding(DataBindingComponent bindingComponent, View root) {
		// bindings
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
	}

	private SelectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bind super
		super(bindingComponent, root, 0, (LinearLayout) bindings[2],
            (RecyclerView) bindings[4], (TextView) bindings[3],
            (Toolbar) bindings[1]);

		this.root = (CoordinatorLayout) bindings[0];
		this.root.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// invalidate
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}	
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Setting bit 1 keeps hasPendingBindings true until the first executeBindings zeroes
			// it.
			dirtyFlags = 1l;
		}
		requestRebind();
	}
}
