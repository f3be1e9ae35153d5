/*
 * Runs a caller's action around an interstitial ad shown by a subclass, with getState choosing the
 * moment. The action can run before the ad, right after it is shown, when it closes, or when it
 * closes or fails. showInterstitial stores the action, and the subclass's showAd result and its
 * calls into onAdClosed and onAdFailed trigger it. Each path reports to
 * AdLoader.onInterstitialFinished. A nested receiver shares static fields to capture an audio item
 * from playback broadcasts.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
    private Runnable pendingAction;

    /**
     * The point at which the pending action runs.
     */
    public static final class HelperState
    {
        public static final int IMMEDIATE = 0;
        public static final int AFTER_SHOW = 1;
        public static final int ON_CLOSE = 2;
        public static final int ON_CLOSE_OR_FAILURE = 3;
    }

    static AudioServiceReceiver audioServiceReceiver;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static Context context;
    static AudioItem pendingAudioItem;
    static boolean awaitingAudioItem;

    boolean interstitialEnabled = true;

    /**
     * With IMMEDIATE the action runs before showAd. It also runs afterwards when showAd returns
     * false or the state is AFTER_SHOW. Because runPendingAction nulls the action after running
     * it, it runs at most once per call.
     */
    public final boolean showInterstitial(Activity activity, Runnable action)
    {
        this.pendingAction = action;

        if (getState() == HelperState.IMMEDIATE) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        boolean result = showAd(activity);
        if (!result || (getState() == HelperState.AFTER_SHOW)) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return result;
    }

    private void runPendingAction()
    {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract boolean isLoading();

    protected abstract int getState();

    protected abstract boolean showAd(Activity activity);

    protected abstract boolean tryShowAd(Activity activity);

    protected abstract void loadAd();

    /**
     * Closing runs the action for ON_CLOSE and ON_CLOSE_OR_FAILURE, while onAdFailed runs it only
     * for ON_CLOSE_OR_FAILURE.
     */
    protected final void onAdClosed()
    {
        if ((getState() == HelperState.ON_CLOSE) || (getState() == HelperState.ON_CLOSE_OR_FAILURE)) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdFailed()
    {
        if (getState() == HelperState.ON_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected void onAdReset()
    {
    }

    protected abstract boolean isAdLoaded();

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ((intent == null) || !"".equals(intent.getAction())) {
                return;
            }
            String state = intent.getStringExtra("");
            // valueOf throws unless the extra exactly names a PlaybackState constant.
            AudioPlaybackUtils.PlaybackState playbackState = AudioPlaybackUtils.PlaybackState.valueOf(state);
            switch (playbackState) {
                case Preparing:
                    break;
                case Paused:
                    // Only the first Paused broadcast after awaitingAudioItem is set stores the
                    // item, because the flag is then cleared.
                    if (awaitingAudioItem) {
                        pendingAudioItem = intent.getParcelableExtra("");
                        awaitingAudioItem = false;
                    }
                    break;
                case Stopped:
                    break;
                case Playing:
                    break;
                default:
                    break;
            }
        }
    }
}
