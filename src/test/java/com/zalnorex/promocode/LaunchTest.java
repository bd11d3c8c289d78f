/*
 * Drives the app from a launcher intent through SplashActivity into MainActivity under
 * Robolectric. The tests check the splash's two-second delay, the subscription check on a saved
 * number, the config that MainActivity saves, and the bottom navigation. Every test starts with
 * splash(), which calls StandIns.start and builds the splash activity. main() then advances the
 * main looper two seconds and builds a MainActivity from the intent the splash started. prefs()
 * opens the "UserInfo" preferences so assertions can read stored values directly, and one test
 * overrides the promocode.portal.url system property for a single launch and then restores it.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zalnorex.promocode.fragments.main.FavoriteProductsFragment;
import com.zalnorex.promocode.fragments.main.MainFragment;
import com.zalnorex.promocode.fragments.main.MoreFragment;
import com.zalnorex.promocode.fragments.main.ProductsTabsFragment;
import com.zalnorex.promocode.fragments.main.StoresTabsFragment;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/**
 * The launch (A1), the config MainActivity saves (A3) and the bottom navigation (A4), from the
 * launcher intent on, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Preference key for the stored answer of the subscription check; the tests treat its absence
     * as "no answer saved".
     */
    static final String STATUS = "C.CHECK_SUBSCRIPTION_STATUS_RESPONSE";

    @Test
    public void splashOpensHomeAfterTwoSeconds() {
        SplashActivity splash = splash();
        // 1900 ms is just short of the two-second delay, so nothing may have been started yet;
        // main() then advances two more seconds, which passes the delay.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        MainActivity main = main(splash);
        assertTrue(splash.isFinishing());
        assertEquals(R.id.home, ((BottomNavigationView) main.findViewById(R.id.navigation)).getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof MainFragment);
        // No phone number was saved in this test, and no answer is stored under STATUS.
        assertFalse(prefs().contains(STATUS));
    }

    @Test
    public void savedNumberIsCheckedAsNotSubscribed() {
        SplashActivity splash = splash();
        // The number and the subscribed flag are written before main() builds MainActivity, so its
        // check sees them.
        PreferencesManager.setPhoneNumberSaudi(splash, "0512345678");
        PreferencesManager.setSubscribed(splash, true);
        main(splash);
        StandIns.await(() -> prefs().contains(STATUS));
        // The stored answer reads NOT_SUBSCRIBED and the saved subscribed flag is cleared to match
        // it.
        assertEquals("NOT_SUBSCRIBED", prefs().getString(STATUS, null));
        assertFalse(PreferencesManager.isSubscribed(splash));
    }

    @Test
    public void failedCheckKeepsTheSavedState() throws Exception {
        SplashActivity splash = splash();
        PreferencesManager.setPhoneNumberSaudi(splash, "0512345678");
        PreferencesManager.setSubscribed(splash, true);
        String portal = System.getProperty("promocode.portal.url");
        // Binding port 0 takes a free port, and closing the socket at the end of this try leaves
        // that port with no listener, so the portal request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("promocode.portal.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            main(splash);
            StandIns.await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // This is restored in finally so later tests reach the portal again even when the wait
            // fails.
            System.setProperty("promocode.portal.url", portal);
        }
        // A failed check shows the no-internet toast, keeps the subscribed flag true and stores
        // nothing under STATUS.
        assertEquals(splash.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferencesManager.isSubscribed(splash));
        assertFalse(prefs().contains(STATUS));
    }

    @Test
    public void configSavesSortsAndCounts() {
        SplashActivity splash = splash();
        // The sorts are empty before MainActivity runs, so the values checked below come from its
        // config request.
        assertTrue(PreferencesManager.getSorts(splash).isEmpty());
        main(splash);
        // The wait ends once a nonzero store count shows that the config was saved.
        StandIns.await(() -> PreferencesManager.getStoreNum(splash) != 0);
        assertEquals(5, PreferencesManager.getStoreNum(splash));
        assertEquals(9, PreferencesManager.getProductsNum(splash));
        assertEquals(4, PreferencesManager.getSorts(splash).size());
        // The sort at index 2 is turned back into JSON with Gson, so the nested request object is
        // checked along with both names.
        assertEquals("{\"display_name\":\"الأعلى خصماً\",\"name\":\"discount\","
                        + "\"request\":{\"direction\":\"desc\",\"field\":\"products.percent\"}}",
                new Gson().toJson(PreferencesManager.getSorts(splash).get(2)));
    }

    @Test
    public void bottomNavigationShowsEachTab() {
        MainActivity main = main(splash());
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Items and expected fragments are paired by index; home comes last, so the loop also
        // checks the return to it from another tab.
        int[] items = {R.id.stores, R.id.products, R.id.favorite, R.id.more, R.id.home};
        Class<?>[] fragments = {StoresTabsFragment.class, ProductsTabsFragment.class,
                FavoriteProductsFragment.class, MoreFragment.class, MainFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            // Runs the pending fragment transaction so the fragment found below is the one for the
            // new item.
            ShadowLooper.idleMainLooper();
            assertEquals(items[i], navigation.getSelectedItemId());
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.main_content).getClass());
            // The tab's answers come in before the next tab replaces it.
            View content = main.findViewById(R.id.main_content);
            // A null view means the fragment has no such view, and that passes; otherwise the tabs
            // must number more than one and the loading view must not be visible.
            StandIns.await(() -> {
                TabLayout tabs = content.findViewById(R.id.tabs);
                View loading = content.findViewById(R.id.centerLoading);
                return (tabs == null || tabs.getTabCount() > 1) && (loading == null || loading.getVisibility() != View.VISIBLE);
            });
        }
    }

    /** The splash as the launcher starts it, with the stand-ins running. */
    static SplashActivity splash() {
        // StandIns.start is called before the activity is built, because setup() runs the splash's
        // onCreate right away.
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // The intent is built the way a launcher's is: ACTION_MAIN, CATEGORY_LAUNCHER and the
        // explicit splash class.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        // setup() takes the activity through create, start, resume and visible, so the splash's
        // delayed start is already scheduled when this returns.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Lets the splash's two seconds pass and starts the activity it opens. */
    static MainActivity main(SplashActivity splash) {
        // Two seconds of main-looper time runs the splash's delayed start; getNextStartedActivity
        // then removes the intent it recorded, so each started intent is read only once.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails here if the splash opened anything other than MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static SharedPreferences prefs() {
        // The "UserInfo" file that the STATUS assertions read, opened from the Robolectric
        // application.
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }
}
