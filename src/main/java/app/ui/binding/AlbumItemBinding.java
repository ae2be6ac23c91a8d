/*
 * Puts a title and subtitle into a layout's two text views, rewriting only the text whose dirty
 * bit is set. Each setter stores its value, sets its bit (0x1 title, 0x2 subtitle) and requests a
 * rebind, while invalidateAll sets 0x4, meaning both. executeBindings later takes and clears the
 * mask under the lock and writes the flagged views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.R;

public class AlbumItemBinding extends SubtitleTitleBinding {

	public static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Maps view ids to slots in the array mapBindings fills. Slots 0 to 2 (root, title, subtitle)
	 * are not listed here; mapBindings finds them from their tags, which the constructor then
	 * clears.
	 */
	public static final android.util.SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.toolbar, 3);
		viewsWithIds.put(R.id.closeButton, 4);
		viewsWithIds.put(R.id.recyclerView, 5);
    }
	public final CoordinatorLayout root;
	public long dirtyFlags = -1l;

	public AlbumItemBinding(DataBindingComponent bindingComponent, View root) {
		// bindings
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
	}

	private AlbumItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bind super
		super(bindingComponent, root, 0, (ImageButton) bindings[4],
            (RecyclerView) bindings[5], (TextView) bindings[1],
            (TextView) bindings[2], (Toolbar) bindings[3]);

		this.root = (CoordinatorLayout) bindings[0];
		this.root.setTag(null);
		this.subtitleView.setTag(null);
		this.titleView.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// invalidate
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		String title;
		String subtitle;

		synchronized (this) {
			// Copy then zero under the lock, so a setter that runs during this pass sets a fresh
			// bit and gets another pass instead of being lost.
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		title = this.title;
		subtitle = this.subtitle;

        // Example: after only setTitle the mask is 0x1. Then 0x1 & 0x6 is 0, so the subtitle is
        // skipped, and 0x1 & 0x5 is nonzero, so the title is written.
        if ( (dirtyFlags & 0x6l) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }

        if ( (dirtyFlags & 0x5l) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
	}

	@Override
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;

		synchronized (this) {
            dirtyFlags |= 0x2l;
        }

        notifyPropertyChanged(12);
		super.requestRebind();
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
		
		synchronized (this) {
			dirtyFlags |= 0x1l;
		}

		notifyPropertyChanged(2);
		super.requestRebind();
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
			dirtyFlags = 0x4l;
		}
		requestRebind();
	}
}
