/*
 * Search screen binding with no variables of its own. Its work is to pass binding passes,
 * invalidation and pending checks on to the included filter binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class SearchBinding extends SearchBaseBinding {

	public static final ViewDataBinding.IncludedLayouts includes;
	public static final android.util.SparseIntArray viewsWithIds;
	static {
		includes = new ViewDataBinding.IncludedLayouts(
		5);
		// The content_search include under root slot 0 is inflated from its own layout, and its
		// binding lands in slot 1, which is cast to SearchFilterBinding below.
		includes.setIncludes(0, new String[] {"content_search"}, new int[] {1}, new int[] {R.layout.content_search});
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.toolbar, 2);
		viewsWithIds.put(R.id.search_text, 3);
		viewsWithIds.put(R.id.close, 4);
    }
	public final CoordinatorLayout root;
	public long dirtyFlags = -1l;

	public SearchBinding(DataBindingComponent bindingComponent, View root) {
		// bindings
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
	}

	private SearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bind super
		super(bindingComponent, root, 1, (ImageView) bindings[4],
            (SearchFilterBinding) bindings[1], (EditText) bindings[3],
            (Toolbar) bindings[2]);

		this.root = (CoordinatorLayout) bindings[0];
		this.root.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// invalidate
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized (this) {
			// The mask is cleared without being read because none of this binding's own views
			// depend on it; the filter binding is then brought up to date.
			dirtyFlags = 0;
		}
		executeBindingsOn(this.includedBinding);
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Reports pending work if the filter binding has any, even when this mask is zero.
		if (includedBinding.hasPendingBindings()) {
            return true;
        }
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x2l;
		}

		// Cascading to the filter binding means a full refresh leaves none of its views stale.
		this.includedBinding.invalidateAll();
		requestRebind();
	}
}
