/*
 * Pins down when InterstitialHelperBase runs the action passed to showInterstitial, using a
 * subclass whose state and show result are fixed. The action may run before or after showAd, on
 * failure, or only on close, and exactly once when no ad can show. It also checks that the audio
 * receiver clears pendingAudioItem on a Paused broadcast only while awaitingAudioItem is set, and
 * that it resets that flag.
 */
package com.mivorio.dev542547.app596385;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mivorio.dev542547.app596385.InterstitialHelperBase.HelperState.AFTER_SHOW;
import static com.mivorio.dev542547.app596385.InterstitialHelperBase.HelperState.IMMEDIATE;
import static com.mivorio.dev542547.app596385.InterstitialHelperBase.HelperState.ON_CLOSE;
import static com.mivorio.dev542547.app596385.InterstitialHelperBase.HelperState.ON_CLOSE_OR_FAILURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An ad whose state and show result the test sets; counts the runs of its action. */
    private static final class Ad extends InterstitialHelperBase {
        /**
         * One of the HelperState constants, returned by getState.
         */
        final int state;
        /**
         * Result of both showAd and tryShowAd, and also whether an ad counts as loaded.
         */
        final boolean shows;
        int runs;
        /**
         * Value of runs at the moment showAd is called; it stays -1 if showAd is never reached.
         */
        int runsBeforeShow = -1;

        Ad(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        void show() {
            // A null Activity is enough, since none of the overrides use it.
            showInterstitial(null, () -> runs++);
        }

        @Override protected int getState() { return state; }
        @Override protected boolean showAd(Activity activity) { runsBeforeShow = runs; return shows; }
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean tryShowAd(Activity activity) { return shows; }
        @Override protected void loadAd() { }
        @Override protected boolean isAdLoaded() { return shows; }
    }

    @Test
    public void actionRunsAtThePointTheStateSelects() {
        Ad immediate = new Ad(IMMEDIATE, true);
        immediate.show();
        // IMMEDIATE: the action had already run once by the time showAd was called.
        assertEquals(1, immediate.runsBeforeShow);

        Ad afterShow = new Ad(AFTER_SHOW, true);
        afterShow.show();
        // AFTER_SHOW: the action had not yet run at showAd and ran once right after it.
        assertEquals(0, afterShow.runsBeforeShow);
        assertEquals(1, afterShow.runs);

        Ad onCloseOrFailure = new Ad(ON_CLOSE_OR_FAILURE, true);
        onCloseOrFailure.show();
        // ON_CLOSE_OR_FAILURE: the action is still pending after the show and runs on the failure
        // callback.
        assertEquals(0, onCloseOrFailure.runs);
        onCloseOrFailure.onAdFailed();
        assertEquals(1, onCloseOrFailure.runs);
    }

    @Test
    public void failureOnCloseStateLeavesTheActionPendingUntilTheCloseAndRunsItOnce() {
        Ad ad = new Ad(ON_CLOSE, true);
        ad.show();
        // ON_CLOSE ignores a failure; the first close runs the action and the second close finds
        // nothing pending.
        ad.onAdFailed();
        assertEquals(0, ad.runs);

        ad.onAdClosed();
        ad.onAdClosed();
        assertEquals(1, ad.runs);
    }

    @Test
    public void actionRunsOnceWhenTheAdCannotShow() {
        // For each state, an ad that cannot show runs the action itself, and the later close does
        // not run it a second time.
        for (int state : new int[]{IMMEDIATE, AFTER_SHOW, ON_CLOSE, ON_CLOSE_OR_FAILURE}) {
            Ad ad = new Ad(state, false);
            ad.show();
            ad.onAdClosed();
            assertEquals(1, ad.runs);
        }
    }

    @Test
    public void audioReceiverTakesThePausedItemOnlyWhileOneIsAwaited() {
        // The receiver's action and extra names are hidden in the code; they are used as they stand
        Intent paused = new Intent("").putExtra("", AudioPlaybackUtils.PlaybackState.Paused.name());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Any AudioItem will do, since the check below compares by identity.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());

        // Both fields are static, so each case sets them explicitly; while nothing is awaited, the
        // broadcast leaves the item as it was.
        InterstitialHelperBase.pendingAudioItem = earlier;
        InterstitialHelperBase.awaitingAudioItem = false;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertSame(earlier, InterstitialHelperBase.pendingAudioItem);

        // While an item is awaited, the same broadcast clears both the item and the flag.
        InterstitialHelperBase.awaitingAudioItem = true;
        receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        assertNull(InterstitialHelperBase.pendingAudioItem);
    }
}
