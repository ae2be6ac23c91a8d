/*
 * Shows the terms screen with tappable Terms of use and Privacy policy links, and on accept
 * records that the first launch is done and moves to MainActivity.
 */
package ixderen.gallery.onBoarding;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.MessageBaseBinding;
import app.onboarding.PrivacyClickableSpan;
import app.onboarding.TermsClickableSpan;
import f.a.gallery.PrefsManager;

import com.bumptech.glide.Glide;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.BaseActivity;
import ixderen.gallery.ui.activity.MainActivity;

public class AgreementActivity extends BaseActivity {

    public MessageBaseBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_terms);
        String str = "I acknowledge I have read and agree to the Terms of use and Privacy policy";
        // The offsets index the literal above: "Terms of use" runs from 43 to 55 (12 chars) and
        // "Privacy policy" from 60 to 74 (14 chars), end exclusive, so any change to the wording
        // means recomputing all four.
        int termsStart = 43;
        int termsEnd = 55;
        int privacyStart = 60;
        int privacyEnd = 74;
        SpannableString message = new SpannableString(str);
        TermsClickableSpan termsSpan = new TermsClickableSpan(this);
        PrivacyClickableSpan privacySpan = new PrivacyClickableSpan(this);
        message.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps on the text to the clickable spans.
        binding.text.setMovementMethod(LinkMovementMethod.getInstance());
        binding.setMessage(message);
        Glide.with(this).load(R.drawable.shield).into(binding.icon);
    }

    public void Accept(View v) {
        PrefsManager.getInstance(this).putBoolean("app_first_launch", false);
        launchActivity(MainActivity.class, true);
        // Finishing removes this screen from the back stack once MainActivity has been launched.
        finish();
    }
}
