package app.onboarding;

import ixderen.gallery.onBoarding.OnBoardingActivity;

/**
 * Clickable "Privacy policy" words of the onboarding text; a tap opens the privacy page in a browser
 * (the app has one policy page, the terms-of-use URL that Settings also opens for "privacy").
 */
public class OnBoardingPrivacySpan extends OnBoardingTermsSpan {

    public OnBoardingPrivacySpan(OnBoardingActivity.OnBoardingPagerAdapter adapter) {
        super(adapter);
    }
}
