package app.ads;

/**
 * Stand-in for Google Mobile Ads' listener base, under the name the app's listeners extend: every
 * callback does nothing until overridden.
 */
public abstract class AdEventListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
