/*
 * Binds a toolbar-plus-list layout that has no variables. Slot 0 is the root, and slots 1 and 2
 * come from the toolbar and recyclerView ids; the two views go to the parent constructor with the
 * recycler view first.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.R;

public class ToolbarRecyclerBinding extends RecyclerToolbarBinding {

	public static final ViewDataBinding.IncludedLayouts includes = null;
	public static final android.util.SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.toolbar, 1);
		viewsWithIds.put(R.id.recyclerView, 2);
    }
	public final CoordinatorLayout root;
	public long dirtyFlags = -1l;

	public ToolbarRecyclerBinding(DataBindingComponent bindingComponent, View root) {
		// bindings
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
	}

	private ToolbarRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bind super
		super(bindingComponent, root, 0, (RecyclerView) bindings[2], (Toolbar) bindings[1]);

		this.root = (CoordinatorLayout) bindings[0];
		// Clears the root's mapping tag and tags the root with this binding so the binding can
		// later be looked up from the view.
		this.root.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// invalidate
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			// With nothing to bind, a pass only clears the mask.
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
			// This single bit keeps hasPendingBindings true from construction until the first
			// pass.
			dirtyFlags = 1l;
		}
		requestRebind();
	}
}
