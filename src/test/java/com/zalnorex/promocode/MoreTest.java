/*
 * Tests the More tab under Robolectric. The language dialog's OK saves the other language,
 * finishes MainActivity and restarts at SplashActivity, and the share button starts a chooser for
 * a plain-text link. Each test calls StandIns.start and gets a MainActivity from StandIns.launch.
 * tab() selects a bottom-navigation item and idles the looper so its fragment is attached. main()
 * replays the splash's two-second hop from a given intent and returns the MainActivity that the
 * splash opens.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The More tab: switching the language (A16) and sharing the app (A17).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void languageOkSwitchesAndRestartsAtTheSplash() {
        StandIns.start();
        // Named for the language it starts in: after OK the saved language is "en".
        MainActivity arabic = tab(StandIns.launch(), R.id.more);
        arabic.findViewById(R.id.language).performClick();
        // The dialog is the most recent one shown, and its OK button applies the choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("en", PreferencesManager.getLanguage(arabic));
        assertTrue(arabic.isFinishing());
        Intent restart = shadowOf(arabic).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // The finishing activity keeps its right-to-left layout; only the restarted one is
        // left-to-right.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());

        // The restart intent goes through the splash again, so the new language applies to a
        // freshly created MainActivity.
        MainActivity english = main(restart);
        assertEquals("Promo Code", english.getSupportActionBar().getTitle().toString());
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
        RecyclerView stores = english.findViewById(R.id.popularStores);
        // Waits for the two popular-store rows so that the English title of the first one can be
        // read.
        StandIns.await(() -> stores.getChildCount() == 2);
        assertEquals("Fashion", ((TextView) stores.getChildAt(0).findViewById(R.id.title)).getText().toString());
        tab(english, R.id.more);
        assertEquals("Share the app", ((TextView) english.findViewById(R.id.share)).getText().toString());
        english.findViewById(R.id.language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // A second OK switches back, so the same dialog moves between the two languages.
        assertEquals("ar", PreferencesManager.getLanguage(english));
        // The intent from the second restart is followed through the splash as well, and the new
        // title is checked.
        assertEquals("برومو كود", main(shadowOf(english).getNextStartedActivity()).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void shareSendsTheAppLink() {
        StandIns.start();
        MainActivity main = tab(StandIns.launch(), R.id.more);
        main.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT; it is unwrapped to check the
        // type and the text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Download PromoCode app https://link.example/app", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Starts the splash with the intent and the MainActivity it opens two seconds later. */
    static MainActivity main(Intent splashIntent) {
        // Unlike LaunchTest.main, this takes an intent rather than a built splash and does not
        // check which class the splash started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    static MainActivity tab(MainActivity main, int item) {
        // The type argument is given explicitly because the result is used directly instead of
        // being assigned.
        main.<BottomNavigationView>findViewById(R.id.navigation).setSelectedItemId(item);
        // Idling runs the fragment transaction that the selection posts, so callers find the tab's
        // views; main is returned for chaining.
        ShadowLooper.idleMainLooper();
        return main;
    }
}
