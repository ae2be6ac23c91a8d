package app.photos.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Sizes the three seek bars from the root width once, after the first global layout.
 */
public class ToggleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SettingsFragment fragment;

    @Override
    public void onGlobalLayout() {
        int width = fragment.binding.linearWidth.getRootView().getWidth();
        // With a root width of 700, the first bar gets 233 and the others get 200 each, with left
        // margins of 200 and 400.
        int layoutWidth = (width / 3);
        int layoutParamLeft = (int) (width / 3.5);


        ViewGroup.LayoutParams params = fragment.binding.progressBar.getLayoutParams();
        params.width = layoutWidth;
        fragment.binding.progressBar.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.width = layoutParamLeft;
        params1.setMargins(layoutParamLeft, 0, 0, 0);
        fragment.binding.headerProgressBar.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.width = layoutParamLeft;
        params2.setMargins(layoutParamLeft * 2, 0, 0, 0);
        fragment.binding.timelineProgressBar.setLayoutParams(params2);


        // Removed after the first run so that changing the layout params does not trigger this
        // listener again.
        fragment.binding.linearWidth.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public ToggleLayoutListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
