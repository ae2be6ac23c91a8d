/*
 * Runs a six-page onboarding pager. Pages 0 to 4 pair a title from pageTitles with an image from
 * pageImages, and page 5 is a terms page whose Accept button clears the first-launch flag and
 * opens MainActivity. OnBoardingPagerAdapter builds each page on demand, and pageChangeListener
 * keeps the dot row and the skip button in step with the current page. The page count of 6 appears
 * separately in getCount, in updateDots and in the position-5 checks, so the arrays and those
 * numbers must change together.
 */
package ixderen.gallery.onBoarding;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.onboarding.OnBoardingNextListener;
import app.onboarding.OnBoardingTermsSpan;
import app.onboarding.OnBoardingPrivacySpan;
import f.a.gallery.PrefsManager;

import com.bumptech.glide.Glide;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.MainActivity;

public class OnBoardingActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public Button skipButton;
    public OnBoardingPagerAdapter pagerAdapter;
    /**
     * Five titles, read at positions 0 to 4; position 5 never reads this array.
     */
    public String[] pageTitles = {"Amazing day \n Captured Recently", "Get Pro with\n Editing tools",
            "Happy Moments \nDo Favourites", "Chat Medias files \nin One place", "Play Memories and \nJust delight"};
    /**
     * Parallel to pageTitles: the image at each index belongs to the title at the same index.
     */
    public int[] pageImages = {R.drawable.onboarding_amazing, R.drawable.onboarding_crop, R.drawable.onboarding_favourite,
            R.drawable.onboarding_social, R.drawable.onboarding_play};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.on_boarding_layout);
        viewPager = findViewById(R.id.view_pager);
        skipButton = findViewById(R.id.btn_skip);
        // The dots are drawn for page 0 up front, because ViewPager does not call onPageSelected
        // for the initial page.
        updateDots(0);
        pagerAdapter = new OnBoardingPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        findViewById(R.id.btn_skip).setOnClickListener(new OnBoardingNextListener(this));
    }


    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            // Position 5 is the terms page, where the skip button is hidden; on every other page
            // it is shown.
            if (position == 5) {
                skipButton.setVisibility(View.GONE);
            } else {
                skipButton.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public final void updateDots(int currentPage) {
        LinearLayout dotsLayout = findViewById(R.id.layoutDots);
        // Must equal getCount so that every page has a dot and currentPage is a valid index.
        int dotsCount = 6;
        ImageView[] dots = new ImageView[dotsCount];
        // The whole row is rebuilt on each page change, so the old dots are cleared first.
        dotsLayout.removeAllViews();
        //set the dots on the base of page
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            // Each dot is 15 by 15 pixels with 10 pixels of margin on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
            params.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(params);
            dots[i].setImageResource(R.drawable.shape_circle);
            // Every dot starts grey; the active one is recoloured below.
            dots[i].setColorFilter(getResources().getColor(R.color.grey_10), PorterDuff.Mode.SRC_IN);

            dotsLayout.addView(dots[i]);
        }
        //Light the active dot
        if (dots.length > 0) {
            // currentPage must lie in 0 to 5, or this indexing throws.
            dots[currentPage].setImageResource(R.drawable.shape_circle);
            dots[currentPage].setColorFilter(getResources().getColor(R.color.overlay_dark_30), PorterDuff.Mode.SRC_IN);

        }
    }

    public class OnBoardingPagerAdapter extends PagerAdapter {

        public LayoutInflater inflater;

        @Override
        public int getCount() {
            // Must match dotsCount in updateDots and the position-5 terms page.
            return 6;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView;
            TextView title;
            // The inflater is fetched again for each page that is built.
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (position == 5) {
                View view = inflater.inflate(R.layout.layout_terms, container, false);
                title = view.findViewById(R.id.textView);
                String str = "I acknowledge I have read and agree to the Terms of use and Privacy policy";
                // Same offsets as in the literal: "Terms of use" runs from 43 to 55 and "Privacy
                // policy" from 60 to 74, end exclusive.
                int termsStart = 43;
                int termsEnd = 55;
                int privacyStart = 60;
                int privacyEnd = 74;
                SpannableString message = new SpannableString(str);
                // Here this is the adapter, not the activity, because the code runs inside
                // OnBoardingPagerAdapter.
                OnBoardingTermsSpan termsSpan = new OnBoardingTermsSpan(this);
                OnBoardingPrivacySpan privacySpan = new OnBoardingPrivacySpan(this);
                message.setSpan(termsSpan, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                message.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.setText(message);
                title.setMovementMethod(LinkMovementMethod.getInstance());
                imageView = view.findViewById(R.id.imageView);
                Glide.with(getApplicationContext()).load(R.drawable.onboarding_terms).into(imageView);
                view.findViewById(R.id.accept).setOnClickListener(acceptButton ->
                {
                    // The flag is cleared, MainActivity started and this activity finished, so
                    // Back does not return to the pager.
                    PrefsManager.getInstance(container.getContext()).putBoolean("app_first_launch", false);
                    startActivity(new Intent(container.getContext(), MainActivity.class));
                    finish();
                });
                // A ViewPager page must be added to the container by instantiateItem itself, and
                // the returned view is the key later passed to destroyItem.
                container.addView(view);
                return view;
            } else {
                View view = inflater.inflate(R.layout.item_stepper_wizard_color, container, false);
                title = view.findViewById(R.id.text);
                // Positions 0 to 4 index pageTitles and pageImages directly.
                title.setText(pageTitles[position]);
                Glide.with(getApplicationContext()).load(pageImages[position]).into((ImageView) view.findViewById(R.id.imageView));
                container.addView(view);
                return view;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view added in instantiateItem once the pager drops the page.
            container.removeView((View) object);
        }
    }

}
