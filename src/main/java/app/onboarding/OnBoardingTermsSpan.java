package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import ixderen.gallery.onBoarding.OnBoardingActivity;

/**
 * Clickable "Terms of use" words of the onboarding text; a tap opens the terms-of-use page in a browser.
 */
public class OnBoardingTermsSpan extends ClickableSpan {
    public final OnBoardingActivity.OnBoardingPagerAdapter adapter;

    @Override
    public void onClick(View widget) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/terms-of-use"));
        Intent chooserIntent = Intent.createChooser(browserIntent, "Open with");
        widget.getContext().startActivity(chooserIntent);
    }

    public OnBoardingTermsSpan(OnBoardingActivity.OnBoardingPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
