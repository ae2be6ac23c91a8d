/*
 * Maps a layout that includes the content_favourite layout and hands all binding work to the
 * included binding. Its own flag marks a pending pass. invalidateAll, hasPendingBindings and
 * executeBindings each also act on contentBinding, so the outer and inner bindings are
 * invalidated, checked and executed together.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class ToolbarIncludeBindingImpl extends ToolbarIncludeBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    // The view in slot 0 includes content_favourite, whose binding fills slot 1; slots 2 and 3 are
    // the toolbar and size count found by id.
    sIncludes.setIncludes(0, new String[]{"content_favourite"}, new int[]{1}, new int[]{R.layout.content_favourite});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.sizeCount, 3);
  }

  public final CoordinatorLayout coordinatorRoot;

  public long mDirtyFlags = -1L;

  public ToolbarIncludeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ToolbarIncludeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
            , (PhotosBaseBinding) bindings[1]
            , (TextView) bindings[3]
            , (Toolbar) bindings[2]
            );
    this.coordinatorRoot = (CoordinatorLayout) bindings[0];
    this.coordinatorRoot.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // This first runs from the constructor, after super has stored contentBinding, so the
        // included binding also starts with a full pass pending.
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The outer binding counts as pending while the included one is, even after its own flag
        // is cleared.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // the included layout binds itself
        executeBindingsOn(contentBinding);
    }
}
