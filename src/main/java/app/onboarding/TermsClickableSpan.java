package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import ixderen.gallery.onBoarding.AgreementActivity;

/**
 * Clickable "Terms of use" words of the agreement text; a tap opens the terms-of-use page in a browser.
 */
public class TermsClickableSpan extends ClickableSpan {
    public final AgreementActivity activity;

    @Override
    public void onClick(View widget) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/terms-of-use"));
        Intent chooserIntent = Intent.createChooser(browserIntent, "Open with");
        activity.startActivity(chooserIntent);
    }

    public TermsClickableSpan(AgreementActivity activity) {
        this.activity = activity;
    }
}
