package app.onboarding;

import ixderen.gallery.onBoarding.AgreementActivity;

/**
 * Clickable "Privacy policy" words of the agreement text; a tap opens the privacy page in a browser
 * (the app has one policy page, the terms-of-use URL that Settings also opens for "privacy").
 */
public class PrivacyClickableSpan extends TermsClickableSpan {

    public PrivacyClickableSpan(AgreementActivity activity) {
        super(activity);
    }
}
