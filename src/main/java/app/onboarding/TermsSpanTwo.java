package app.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import ixderen.gallery.onBoarding.OnBoardingActivity;

/**
 * Clickable "Privacy policy" words of the agreement text; a tap opens the privacy page in a browser
 * (the app has one policy page, the terms-of-use URL that Settings also opens for "privacy").
 */
public class TermsSpanTwo extends ClickableSpan {
    public final OnBoardingActivity.OnBoardingPagerAdapter adapter;

    @Override
    public void onClick(View widget) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/terms-of-use"));
        Intent chooserIntent = Intent.createChooser(browserIntent, "Open with");
        widget.getContext().startActivity(chooserIntent);
    }

    public TermsSpanTwo(OnBoardingActivity.OnBoardingPagerAdapter adapter) {
        this.adapter = adapter;
    }
}
