package f.a.gallery;

import android.app.Activity;

/**
 * Plain stand-in for the interstitial-ad helper: there is no ad SDK in this build, so no ad is
 * ever shown. showAd reports the ad closed at once and no reward is ever earned (nothing writes
 * "key_rewarded_time").
 */
public class InterstitialAdHelper {
    /**
     * A reward lasts one day.
     */
    public static final long COOLDOWN_MILLIS = 24L * 60L * 60L * 1000L;

    public final Activity activity;
    public final InterstitialCallback callback;

    public InterstitialAdHelper(Activity activity, InterstitialCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * @param lastRewardTime time of the last reward in ms, -1 for never
     * @return true when no reward is running any more
     */
    public static boolean isCooldownOver(long lastRewardTime) {
        if (lastRewardTime == -1)
            return true;

        return System.currentTimeMillis() >= lastRewardTime + COOLDOWN_MILLIS;
    }

    /**
     * No ad shows: the callback hears at once that the ad was closed.
     */
    public void showAd() {
        if (callback != null)
            callback.onAdClosed();
    }

    public interface InterstitialCallback {
        default void onAdClosed() {
        }
    }
}
