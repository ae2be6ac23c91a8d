package f.a.gallery;

import android.content.Context;

/**
 * Plain stand-in for the rewarded-ad helper: there is no ad SDK in this build, so no ad is ever
 * loaded or shown. showAd reports the ad closed at once and no reward is ever earned.
 */
public class RewardedAdHelper {
    public final Context context;
    public final RewardedCallback callback;

    public RewardedAdHelper(Context context, RewardedCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Nothing to load without an ad service.
     */
    public void loadAd() {
    }

    /**
     * No ad shows: the callback hears at once that the ad was closed (onRewardEarned is never
     * called).
     */
    public void showAd() {
        if (callback != null)
            callback.onAdDismissed();
    }

    public interface RewardedCallback {
        void onAdDismissed();

        void onRewardEarned();
    }
}
