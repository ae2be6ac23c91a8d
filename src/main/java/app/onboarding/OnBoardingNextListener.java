/*
 * Click handler for onboarding that jumps the pager straight to page index 5 instead of moving
 * ahead by one page.
 */
package app.onboarding;

import android.view.View;

import ixderen.gallery.onBoarding.OnBoardingActivity;

public class OnBoardingNextListener implements View.OnClickListener {
    public final OnBoardingActivity activity;

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(5);
    }

    public OnBoardingNextListener(OnBoardingActivity activity) {
        this.activity = activity;
    }
}
