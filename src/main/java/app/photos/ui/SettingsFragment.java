/*
 * Settings screen that loads stored preferences into its controls when the view is created, and
 * writes each control change straight back through PrefsManager. Many changes are announced as an
 * int "message" extra on the local broadcast action "custom-event-name", and the same action is
 * received here to refresh the excluded-album count. The store listing and the exclude screen are
 * opened for a result; on return the fragment rechecks update availability and refreshes the album
 * count. Two sections expand and collapse with height animations, and a reward card shows either
 * an offer or its validity end time.
 */
package app.photos.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.ui.binding.SettingsBaseBinding;

import f.a.gallery.AlbumRepository;
import f.a.gallery.InterstitialAdHelper;
import f.a.gallery.PrefsManager;

import java.util.Calendar;
import java.util.Locale;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.AboutUs;
import ixderen.gallery.ui.activity.ExcludeActivity;
import ixderen.gallery.ui.activity.MainActivity;
import ixderen.gallery.ui.activity.OpenSourceLicensesActivity;
import ixderen.gallery.ui.activity.SummaryActivity;

public class SettingsFragment extends GalleryFragment {

    /**
     * Assigned in onViewCreated; the receiver and onActivityResult write to it, so they depend on
     * that having run.
     */
    public TextView albumCountView;
    public ImageView listIcon;
    public ImageView cardIcon;
    public TextView toggleTitle;

    /**
     * Inflated in onCreateView and used by every later callback, so those callbacks need the view
     * to exist.
     */
    public SettingsBaseBinding binding;

    public NestedScrollView scrollView;

    /**
     * Created in onViewCreated with rewardListener; the clear button calls showAd on it.
     */
    public InterstitialAdHelper rewardManager;

    /**
     * Open state of the two collapsible sections; both start false, so the first tap on either
     * expands it.
     */
    public boolean photoPreviewExpanded;
    public boolean textExpanded;

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            int code = intent.getIntExtra("message", -1);
            // A missing extra reads as -1; only code 107 re-counts excluded albums and updates the
            // label.
            if (code == 107) {
                int count = AlbumRepository.getExcludedAlbums(getContext()).size();
                albumCountView.setText(count + " Albums");
            }
        }
    };

    /**
     * Pairs with the registerReceiver call at the end of onViewCreated.
     */
    @Override
    public void onDestroy() {
        // Unregister the event receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    private static final int EXCLUDE_REQUEST_CODE = 888;

    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Each bar stores its progress plus a fixed offset, so the lowest values are timeline
            // 7, moments 1 and collection 5; for example, moments progress 3 stores 4.
            int value;
            switch (seekBar.getId()) {
                case R.id.timeline_progress_bar:
                    value = progress + 7;
                    // commit writes synchronously, so the new value is saved before the broadcast
                    // below goes out.
                    settings.getEditor().putInt("key_timeline", value).commit();
                    binding.timelineCount.setText(value + "");
                    break;
                case R.id.moments_progress_bar:
                    value = progress + 1;
                    settings.getEditor().putInt("key_moments", value).commit();
                    binding.momentsCount.setText(value + "");
                    break;
                case R.id.collection_progress_bar:
                    value = progress + 5;
                    settings.getEditor().putInt("key_collection", value).commit();
                    binding.collectionCount.setText(value + "");
                    break;
            }
            // Message 110 is sent on every progress change, whichever bar moved.
            Intent intent = new Intent("custom-event-name");
            intent.putExtra("message", 110);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public View.OnClickListener resetDefaultsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each progress is the default value minus that bar's offset: 4-1=3, 6-5=1, 8-7=1. If
            // a progress actually changes, seekBarListener also fires, writes the same value and
            // broadcasts 110.
            binding.momentsProgressBar.setProgress(3);
            settings.getEditor().putInt("key_moments", 4).commit();
            binding.momentsCount.setText("4");

            binding.collectionProgressBar.setProgress(1);
            settings.getEditor().putInt("key_collection", 6).commit();
            binding.collectionCount.setText("6");

            binding.timelineProgressBar.setProgress(1);
            settings.getEditor().putInt("key_timeline", 8).commit();
            binding.timelineCount.setText("8");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Data-binding inflation; the binding root becomes this fragment's view.
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_setting_fragment2, container, false);
        return binding.getRoot();
    }

    public InterstitialAdHelper.InterstitialCallback rewardListener = new InterstitialAdHelper.InterstitialCallback() {
    };

    /**
     * Picks one of the two reward cards from the stored "key_rewarded_time", which is -1 when
     * never set. While the cooldown is not over, the alternate card shows a validity end one day
     * after that time. With no stored time, the label is left unchanged.
     */
    public final void refreshRewardStatus() {
        if (InterstitialAdHelper.isCooldownOver(PrefsManager.getInstance(getActivity()).prefs.getLong("key_rewarded_time", -1))) {
            binding.moreCard.setVisibility(View.VISIBLE);
            binding.moreCardAlt.setVisibility(View.GONE);
        } else {
            binding.moreCard.setVisibility(View.GONE);
            binding.moreCardAlt.setVisibility(View.VISIBLE);
            long lastRewardTime = PrefsManager.getInstance(getActivity()).prefs.getLong("key_rewarded_time", -1);

            if (lastRewardTime != -1) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(lastRewardTime);
                // Adding 1 to DAY_OF_WEEK moves the time forward by exactly one calendar day.
                calendar.add(Calendar.DAY_OF_WEEK, 1);
                long validTillInMS = calendar.getTimeInMillis();

                // Formats as two-digit day, short month name, two-digit year, then hour, minute
                // and an am/pm marker.
                String outputPattern = "dd MMM yy, HH:mm aa";

                String str = "";

                try {
                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    cal.setTimeInMillis(validTillInMS);
                    str = DateFormat.format(outputPattern, cal).toString();
                } catch (Exception e) {
                }
                binding.validDate.setText("Valid till " + str);
            }

        }
    }

    /**
     * Request code 100 is used when the store listing is opened, and EXCLUDE_REQUEST_CODE when the
     * exclude screen is opened; any other code returns before the result check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After its own handling, each of the two known codes falls through to the result check
        // below.
        switch (requestCode) {
            case 100:
                if (getContext() != null) {
                    // The update check runs whatever resultCode came back, and its answer arrives
                    // asynchronously, after this method returns.
                    com.google.android.play.core.appupdate.AppUpdateManager appUpdateManager = gallery.util.Utils.createAppUpdateManager(getContext());

                    // Records whether the store reports an available update.
                    appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                            PrefsManager.getInstance(getContext()).putBoolean("KEY_UPDATE_AVAILABLE", true);
                        } else {
                            PrefsManager.getInstance(getContext()).putBoolean("KEY_UPDATE_AVAILABLE", false);
                        }
                        // Runs after the flag is written, so the banner reads the new value.
                        refreshUpdateBanner();
                    });

                }
                break;
            case EXCLUDE_REQUEST_CODE:
                break;
            default:
                return;
        }
        // For either request code, a RESULT_OK return re-counts excluded albums and broadcasts
        // message 104.
        if (resultCode == Activity.RESULT_OK) {
            int count = AlbumRepository.getExcludedAlbums(getContext()).size();
            albumCountView.setText(count + " Albums");
            sendEvent(104);
        }
    }

    public final void refreshUpdateBanner() {
        // The default false keeps the banner hidden until an update check has stored true.
        boolean isUpdateAvailable = PrefsManager.getInstance(getContext()).prefs.getBoolean("KEY_UPDATE_AVAILABLE", false);
        // The flag goes into the data-binding variable, and the layout applies it to the banner.
        binding.setVisible(isUpdateAvailable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOptionsMenu(false);
    }

    public final void sendEvent(int message) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", message);
        // Sends nothing while the fragment has no activity.
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Stores album_grid_count_ as 1 for list or 2 for card and restyles both icons to match;
     * message 108 is broadcast after the click either way.
     */
    public View.OnClickListener gridToggleListener = view -> {

        if (view.getId() == R.id.list) {
            toggleTitle.setText("List");
            listIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            cardIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            listIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            cardIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
            PrefsManager.getInstance(getContext()).getEditor().putInt("album_grid_count_", 1).commit();
        } else if (view.getId() == R.id.card) {
            toggleTitle.setText("Card");
            listIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            cardIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            cardIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            listIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
            PrefsManager.getInstance(getContext()).getEditor().putInt("album_grid_count_", 2).commit();
        }
        sendEvent(108);
    };

    /**
     * Stores landing_page as 0 for photos or 1 for albums and restyles both options; unlike the
     * grid toggle, it broadcasts nothing.
     */
    public View.OnClickListener landingToggleListener = view -> {
        if (view.getId() == R.id.photos) {
            binding.photos.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            binding.albums.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            binding.iconPhotos.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            binding.iconAlbums.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
            binding.tvPhotos.setTextColor(getResources().getColor(R.color.selected_title_color));
            binding.tvAlbums.setTextColor(getResources().getColor(R.color.non_selected_title_color));
            PrefsManager.getInstance(getContext()).getEditor().putInt("landing_page", 0).commit();
        } else if (view.getId() == R.id.albums) {
            binding.photos.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            binding.albums.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            binding.iconAlbums.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            binding.iconPhotos.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
            binding.tvPhotos.setTextColor(getResources().getColor(R.color.non_selected_title_color));
            binding.tvAlbums.setTextColor(getResources().getColor(R.color.selected_title_color));
            PrefsManager.getInstance(getContext()).getEditor().putInt("landing_page", 1).commit();
        }
    };

    /**
     * The listener for SeekBarLayoutListener is added before the first layout pass, so the bar
     * widths are set once the root width is known.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created before the clear button's listener is attached, so a tap always finds a helper.
        rewardManager = new InterstitialAdHelper(getActivity(), rewardListener);

        binding.clearButton.setOnClickListener(v -> {
            rewardManager.showAd();
        });

        // Both refresh calls write into the binding, which onCreateView has already set.
        refreshUpdateBanner();
        refreshRewardStatus();

        // The bars are sized later, when SeekBarLayoutListener runs on the first layout pass.
        binding.linearWidth.getViewTreeObserver().addOnGlobalLayoutListener(new SeekBarLayoutListener(this));

        // Leave room for the status bar.
        View root = view.findViewById(R.id.root);
        // Looks up the platform status bar height dimension; an id of 0 means not found, and the
        // top padding falls back to 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = (resourceId > 0) ? getResources().getDimensionPixelSize(resourceId) : 0;
        root.setPadding(0, statusHeight, 0, 0);

        com.bumptech.glide.Glide.with(getContext())
                .load(R.drawable.ic_launcher_foreground)
                .into((ImageView) view.findViewById(R.id.about));

        scrollView = view.findViewById(R.id.nested_scroll_view);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (getActivity() != null) {
                // The cast requires the host activity to be MainActivity, or any scroll throws
                // ClassCastException; scrollY is negated, so scrolling down passes a negative
                // value.
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.onScrollChanged(-scrollY);
            }
        });

        binding.updateCard.setOnClickListener(v -> openStoreListing());
        binding.defaultTxt.setOnClickListener(resetDefaultsListener);

        // Progress is restored as the stored value minus each bar's offset; the defaults 4, 6 and
        // 8 give 3, 1 and 1. This runs before the listeners are attached below, so restoring
        // writes and broadcasts nothing.
        binding.momentsProgressBar.setProgress(settings.prefs.getInt("key_moments", 4) - 1);
        binding.momentsCount.setText(settings.prefs.getInt("key_moments", 4) + "");
        binding.collectionProgressBar.setProgress(settings.prefs.getInt("key_collection", 6) - 5);
        binding.collectionCount.setText(settings.prefs.getInt("key_collection", 6) + "");
        binding.timelineProgressBar.setProgress(settings.prefs.getInt("key_timeline", 8) - 7);
        binding.timelineCount.setText(settings.prefs.getInt("key_timeline", 8) + "");

        binding.momentsProgressBar.setOnSeekBarChangeListener(seekBarListener);
        binding.collectionProgressBar.setOnSeekBarChangeListener(seekBarListener);
        binding.timelineProgressBar.setOnSeekBarChangeListener(seekBarListener);

        // Both buttons go through toggleSection, which chooses the state flag from the clicked
        // view's id.
        binding.togglePhotoPreview.setOnClickListener(v -> toggleSection(v, binding.lytExpand));
        binding.btToggleText.setOnClickListener(v -> toggleSection(v, binding.lytExpandText));

        view.findViewById(R.id.opensource).setOnClickListener((View v) -> {
            Intent startIntent = new Intent(getActivity(), OpenSourceLicensesActivity.class);
            startActivity(startIntent);
        });

        view.findViewById(R.id.privacy).setOnClickListener((View v) -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/terms-of-use"));
            Intent chooserIntent = Intent.createChooser(browserIntent, "Open with");
            startActivity(chooserIntent);
        });

        SwitchCompat toggleDarkMode = view.findViewById(R.id.toggle_dark_mode);
        // Off by default; each change stores the flag, sets theme_change, and switches the
        // app-wide night mode.
        toggleDarkMode.setChecked(PrefsManager.getInstance(getContext()).prefs.getBoolean("dark_mode", false));
        toggleDarkMode.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
            PrefsManager.getInstance(getContext()).putBoolean("dark_mode", isChecked);
            PrefsManager.getInstance(getContext()).putBoolean("theme_change", true);
            if (!isChecked) androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
            else androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES);
        });

        SwitchCompat toggleCamera = view.findViewById(R.id.toggle_camera);
        // On by default; each change is stored and then broadcast as message 101.
        toggleCamera.setChecked(PrefsManager.getInstance(getContext()).prefs.getBoolean("camera_shortcut", true));
        toggleCamera.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
            PrefsManager.getInstance(getContext()).putBoolean("camera_shortcut", isChecked);
            Intent intent = new Intent("custom-event-name");
            intent.putExtra("message", 101);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        });

        SwitchCompat toggleLabel = view.findViewById(R.id.toggle_show_label);
        // On by default; each change is stored and then broadcast as message 106.
        toggleLabel.setChecked(PrefsManager.getInstance(getContext()).prefs.getBoolean("sub_heading", true));
        toggleLabel.setOnCheckedChangeListener((CompoundButton compoundButton, boolean isChecked) -> {
            PrefsManager.getInstance(getContext()).putBoolean("sub_heading", isChecked);
            Intent intent = new Intent("custom-event-name");
            intent.putExtra("message", 106);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        });

        View manage = view.findViewById(R.id.manage_exclude);
        // albumCountView is assigned even without the manage row, but its text is set only when
        // that row exists.
        albumCountView = view.findViewById(R.id.no_of_albums);
        int count = AlbumRepository.getExcludedAlbums(getContext()).size();
        if (manage != null) {
            albumCountView.setText(count + " Albums");
            manage.setOnClickListener((View v) -> {
                Intent i = new Intent(getContext(), ExcludeActivity.class);
                // The result comes back through onActivityResult under EXCLUDE_REQUEST_CODE.
                startActivityForResult(i, EXCLUDE_REQUEST_CODE);
            });
        }

        view.findViewById(R.id.about).setOnClickListener((View v) -> {
            startActivity(new Intent(getContext(), AboutUs.class));
        });

        view.findViewById(R.id.summary_layout).setOnClickListener((View v) -> {

            Intent i = new Intent(getContext(), SummaryActivity.class);
            startActivity(i);

        });

        // Rate and apps both open the same store listing, so returning from either also runs the
        // update check.
        view.findViewById(R.id.rate_us).setOnClickListener((View v) -> openStoreListing());
        view.findViewById(R.id.apps).setOnClickListener((View v) -> openStoreListing());

        view.findViewById(R.id.share).setOnClickListener((View v) -> {
            if (getContext() != null && getActivity() != null) {
                // The shared text is this store URL followed by the app's package name.
                String url = "http://play.google.com/store/apps/details?id=";
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, url + getContext().getPackageName());
                share.setType("text/html");
                startActivity(Intent.createChooser(share, "Share app via"));
            }
        });

        listIcon = view.findViewById(R.id.list);
        cardIcon = view.findViewById(R.id.card);

        toggleTitle = view.findViewById(R.id.toggle_title);
        listIcon.setOnClickListener(gridToggleListener);
        cardIcon.setOnClickListener(gridToggleListener);

        // Any stored value other than 1 is shown as Card; the default 1 shows List.
        int albumLayout = PrefsManager.getInstance(getContext()).prefs.getInt("album_grid_count_", 1);

        if (albumLayout == 1) {
            toggleTitle.setText("List");
            listIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            cardIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            listIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            cardIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
        } else {
            toggleTitle.setText("Card");
            listIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            cardIcon.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            cardIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            listIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
        }

        // Any stored value other than 0 selects albums; the default 0 selects photos.
        int landingPage = PrefsManager.getInstance(getContext()).prefs.getInt("landing_page", 0);

        if (landingPage == 0) {
            binding.photos.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            binding.albums.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            binding.iconPhotos.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            binding.iconAlbums.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
            binding.tvPhotos.setTextColor(getResources().getColor(R.color.selected_title_color));
            binding.tvAlbums.setTextColor(getResources().getColor(R.color.non_selected_title_color));
        } else {
            binding.photos.setBackground(getResources().getDrawable(R.drawable.toggle_background_not_selected));
            binding.albums.setBackground(getResources().getDrawable(R.drawable.toggle_background_selected));
            binding.iconAlbums.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_500), PorterDuff.Mode.SRC_IN);
            binding.iconPhotos.setColorFilter(androidx.core.content.ContextCompat.getColor(getContext(), R.color.non_selected_title_color), PorterDuff.Mode.SRC_IN);
            binding.tvPhotos.setTextColor(getResources().getColor(R.color.non_selected_title_color));
            binding.tvAlbums.setTextColor(getResources().getColor(R.color.selected_title_color));
        }

        binding.albums.setOnClickListener(landingToggleListener);
        binding.photos.setOnClickListener(landingToggleListener);

        // Registered last, so albumCountView is set before any broadcast can reach the receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver,
                new IntentFilter("custom-event-name"));
    }

    /**
     * Flips the flag for the clicked toggle and animates relatedView to match. An id that matches
     * neither toggle leaves show false, so the view collapses.
     */
    public final void toggleSection(View v, View relatedView) {
        boolean show = false;
        if (v.getId() == R.id.toggle_photo_preview) {
            show = !photoPreviewExpanded;
            photoPreviewExpanded = show;
        } else if (v.getId() == R.id.bt_toggle_text) {
            show = !textExpanded;
            textExpanded = show;
        }
        setLayoutVisibility(show, relatedView);
    }

    /**
     * Opens this package's store page with request code 100, so returning runs the update check in
     * onActivityResult; it does nothing when detached.
     */
    public final void openStoreListing() {
        if (getContext() != null && getActivity() != null) {
            String appPackageName = getActivity().getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page off the back stack once the user leaves it, and the
            // document flags open it in a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivityForResult(goToMarket, 100);
            } catch (ActivityNotFoundException e) {
                // No store app installed, fall back to the web listing.
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getContext().getPackageName())), 100);
            }
        }
    }

    // Expands the layout from zero height or collapses it to gone.
    private void setLayoutVisibility(final boolean expand, View layout) {
        if (expand) {
            AnimationCallback callback = new AnimationCallback() {
                @Override
                public void onFinished() {

                }
            };

            // Measured before the height is forced to zero, so targetHeight is the full content
            // height.
            layout.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int targetHeight = layout.getMeasuredHeight();
            // Height 0 and VISIBLE are set before the animation starts, so the view grows from
            // nothing instead of flashing at full size.
            layout.getLayoutParams().height = 0;
            layout.setVisibility(View.VISIBLE);
            Animation animation = new ResizeAnimation(layout, targetHeight);
            // The duration in ms equals the height in dp; for example, 300 px at density 2.0 gives
            // 150 ms.
            int duration = (int) (targetHeight / layout.getContext().getResources().getDisplayMetrics().density);
            animation.setDuration(duration);
            layout.startAnimation(animation);
            animation.setAnimationListener(new AnimationEndListener(callback));
            layout.startAnimation(animation);

        } else {
            // Collapse starts from the last measured height, with the same duration rule as
            // expand; HeightCollapseAnimation sets GONE on its final frame.
            final int initialHeight = layout.getMeasuredHeight();
            Animation animation = new HeightCollapseAnimation(layout, initialHeight);
            int duration = (int) (initialHeight / layout.getContext().getResources().getDisplayMetrics().density);
            animation.setDuration(duration);
            layout.startAnimation(animation);
        }
    }

    /**
     * Single-method callback that AnimationEndListener calls when an animation ends.
     */
    public interface AnimationCallback {
        void onFinished();
    }
}
