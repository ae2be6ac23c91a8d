package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import ixderen.gallery.onBoarding.AgreementActivity;

/**
 * Clickable "Privacy policy" words of the agreement text; a tap opens the privacy page in a browser
 * (the app has one policy page, the terms-of-use URL that Settings also opens for "privacy").
 */
public class PrivacyClickableSpan extends ClickableSpan {
    public final AgreementActivity activity;

    @Override
    public void onClick(View widget) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/terms-of-use"));
        Intent chooserIntent = Intent.createChooser(browserIntent, "Open with");
        activity.startActivity(chooserIntent);
    }

    public PrivacyClickableSpan(AgreementActivity activity) {
        this.activity = activity;
    }
}
