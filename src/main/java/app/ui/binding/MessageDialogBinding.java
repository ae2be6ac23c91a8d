/*
 * Shows a styled message in the text view of a dialog layout. setMessage stores the message and
 * sets bit 0x1, and invalidateAll sets 0x2. executeBindings takes and clears the mask under the
 * lock and writes the text when either bit is set.
 */
package app.ui.binding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ixderen.gallery.R;

public class MessageDialogBinding extends MessageBaseBinding {

	public static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Only the image and the accept button are found by id. Slot 0 (root) and slot 1 (text) are
	 * found by mapBindings from their tags, which the constructor clears afterwards.
	 */
	public static final android.util.SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new android.util.SparseIntArray();
		viewsWithIds.put(R.id.imageView, 2);
		viewsWithIds.put(R.id.accept, 3);
    }
	public final ConstraintLayout root;
	public long dirtyFlags = -1l;

	public MessageDialogBinding(DataBindingComponent bindingComponent, View root) {
		// bindings
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
	}

	private MessageDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// bind super
		super(bindingComponent, root, 0, (AppCompatButton) bindings[3],
            (ImageView) bindings[2], (TextView) bindings[1]);

		this.root = (ConstraintLayout) bindings[0];
		this.root.setTag(null);
		this.text.setTag(null);
		root.setTag(androidx.databinding.library.R.id.dataBinding, this);
		
		// invalidate
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		SpannableString message;

		synchronized (this) {
			dirtyFlags = this.dirtyFlags;
			this.dirtyFlags = 0;
		}

		message = this.message;

        // Mask 0x3 covers both setMessage (0x1) and invalidateAll (0x2). A new binding starts with
        // mask 0x2, so the first pass writes the current message field even if setMessage was
        // never called.
        if ( (dirtyFlags & 0x3l) != 0) {
            TextViewBindingAdapter.setText(this.text, message);
        }
	}

	@Override
	public void setMessage(SpannableString message) {
		this.message = message;

		synchronized (this) {
            dirtyFlags |= 0x1l;
        }

        notifyPropertyChanged(3);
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
			dirtyFlags = 0x2l;
		}

		requestRebind();
	}
}
