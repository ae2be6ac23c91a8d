/*
 * Sizes and places the three seek bars once the root view's width is known. The moments bar gets a
 * third of that width. The collection and timeline bars each get width/3.5, offset from the left
 * by one and two of that amount.
 */
package app.photos.ui;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public class SeekBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SettingsFragment fragment;

    @Override
    public void onGlobalLayout() {
        int width = fragment.binding.linearWidth.getRootView().getWidth();
        int layoutWidth = (width / 3);
        // For a 1080 px root, layoutWidth is 360 and layoutParamLeft is (int) 308.57 = 308, so
        // collection starts at 308 and timeline at 616.
        int layoutParamLeft = (int) (width / 3.5);


        ViewGroup.LayoutParams momentsParams = fragment.binding.momentsProgressBar.getLayoutParams();
        momentsParams.width = layoutWidth;
        fragment.binding.momentsProgressBar.setLayoutParams(momentsParams);

        RelativeLayout.LayoutParams collectionParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        collectionParams.width = layoutParamLeft;
        collectionParams.setMargins(layoutParamLeft, 0, 0, 0);
        fragment.binding.collectionProgressBar.setLayoutParams(collectionParams);

        RelativeLayout.LayoutParams timelineParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        timelineParams.width = layoutParamLeft;
        timelineParams.setMargins(layoutParamLeft * 2, 0, 0, 0);
        fragment.binding.timelineProgressBar.setLayoutParams(timelineParams);


        // Removing itself makes the sizing run once, on the first global layout after
        // registration.
        fragment.binding.linearWidth.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public SeekBarLayoutListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
