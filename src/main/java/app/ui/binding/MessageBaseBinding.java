/*
 * Base for a message view that keeps the icon and text views and the message to show; the accept
 * button is passed to the constructor but not stored.
 */
package app.ui.binding;

import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

public abstract class MessageBaseBinding extends ViewDataBinding {

	public final ImageView icon;

	public final TextView text;

	public SpannableString message;
	
	public MessageBaseBinding(Object bindingComponent, View view, int layoutId, AppCompatButton accept,
		ImageView imageView,
		TextView txt) {
		super(bindingComponent, view, layoutId);
		this.icon = imageView;
		this.text = txt;
	}
	
	// setters for fields
	public abstract void setMessage(SpannableString message);
}
