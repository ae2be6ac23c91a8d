/*
 * Shows the text variable in a layout whose root is itself the text view. setText() stores the
 * string, marks bit 0x1 and requests a rebind, while invalidateAll() marks 0x2. executeBindings()
 * clears the flags under the lock and writes text into the view when either bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TitleBinding extends TitleBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public long mDirtyFlags = -1L;

    public TitleBinding(DataBindingComponent bindingComponent, View root) {
        // The one-slot array holds just the root, so slot 0 is cast straight to the TextView and
        // the array is not kept.
        super(bindingComponent, root, 0,
                (android.widget.TextView) ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds)[0]
        );
        this.textView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setText(String Text) {
        this.text = Text;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // text is null until setText() runs, so the first pass hands null to the view.
        String text = this.text;

        if ((dirtyFlags & 0x3L) != 0) {
         TextViewBindingAdapter.setText(this.textView, text);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): text
        flag 1 (0x2L): null
    flag mapping end*/
}
