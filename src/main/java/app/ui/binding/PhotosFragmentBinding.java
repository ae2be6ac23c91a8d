/*
 * Binds an album title into a collapsing-toolbar photo screen and drives a nested photo-grid
 * binding that is included from another layout. setTitle sets bit 0x2, and invalidateAll sets 0x4
 * and also invalidates the grid. executeBindings writes the title when either bit is set, then
 * always runs the grid's pending bindings. hasPendingBindings reports work if this binding or the
 * grid has any, so the two stay in step.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ixderen.gallery.R;
import ixderen.gallery.widgets.CustomFontTextView;

public class PhotosFragmentBinding extends AlbumDetailBinding {

	public static final ViewDataBinding.IncludedLayouts includes;
	public static final android.util.SparseIntArray viewsWithIds;
	static {
		// The content_photos_fragment include under root slot 0 is inflated from its own layout,
		// and its binding goes into slot 2, which the super call passes on as the
		// PhotoGridBinding.
		includes = new ViewDataBinding.IncludedLayouts(
		15);
		includes.setIncludes(0, new String[] {"content_photos_fragment"}, new int[] {2}, new int[] {R.layout.content_photos_fragment});
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.app_bar, 3);
		viewsWithIds.put(R.id.toolbar_layout, 4);
		viewsWithIds.put(R.id.imageHeader, 5);
		viewsWithIds.put(R.id.albumItemCount, 6);
		viewsWithIds.put(R.id.menuRoot, 7);
		viewsWithIds.put(R.id.menu, 8);
		viewsWithIds.put(R.id.searchButton, 9);
		viewsWithIds.put(R.id.toolbar, 10);
		viewsWithIds.put(R.id.closeButton, 11);
		viewsWithIds.put(R.id.selectionCount, 12);
		viewsWithIds.put(R.id.size, 13);
		viewsWithIds.put(R.id.camera_fab, 14);
    }
	public long dirtyFlags = -1l;

	public PhotosFragmentBinding(DataBindingComponent bindingComponent, View root) {
		// bindings
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewsWithIds));
	}

	private PhotosFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bind super
		super(bindingComponent, root, 1, (TextView) bindings[6],
            (AppBarLayout) bindings[3], (FloatingActionButton) bindings[14],
            (ImageButton) bindings[11], (CustomFontTextView) bindings[1],
            (ImageView) bindings[5], (PhotoGridBinding) bindings[2],
            (ImageButton) bindings[8], (RelativeLayout) bindings[7],
            (CoordinatorLayout) bindings[0], (ImageButton) bindings[9],
            (TextView) bindings[12], (TextView) bindings[13],
            (Toolbar) bindings[10], (CollapsingToolbarLayout) bindings[4]);

		this.nameText.setTag(null);
		this.coordinatorRoot.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// invalidate
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		String title;

		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		title = this.title;

        if ( (dirtyFlags & 0x6l) != 0) {
            TextViewBindingAdapter.setText(this.nameText, title);
        }

		// Runs after the title so the grid is updated in the same pass, even when this binding had
		// no dirty bits.
		executeBindingsOn(this.photoGrid);
	}

	@Override
	public void setTitle(String title) {
		this.title = title;

		synchronized (this) {
            dirtyFlags |= 0x2l;
        }

        notifyPropertyChanged(4);
		super.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		
		if (photoGrid.hasPendingBindings()) {
            return true;
        }
		
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 0x4l;
		}

		// Invalidating the grid before the rebind request means that rebind also finds the grid's
		// work pending.
		this.photoGrid.invalidateAll();
		requestRebind();
	}
}
