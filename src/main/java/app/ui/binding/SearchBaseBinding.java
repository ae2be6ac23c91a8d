/*
 * Base for a search screen that keeps the search field, the toolbar and a nested filter binding;
 * the close view is accepted but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class SearchBaseBinding extends ViewDataBinding {

	public final SearchFilterBinding includedBinding;

	public final EditText searchText;

	public final Toolbar toolbar;

	public SearchBaseBinding(Object bindingComponent, View view, int layoutId, ImageView close,
		SearchFilterBinding includedBinding,
		EditText searchText,
		Toolbar toolbar) {
		super(bindingComponent, view, layoutId);
		this.includedBinding = includedBinding;
		// Registers the filter binding as contained in this one, so the library treats it as this
		// binding's child.
		setContainedBinding(this.includedBinding);
		this.searchText = searchText;
		this.toolbar = toolbar;
	}
}
