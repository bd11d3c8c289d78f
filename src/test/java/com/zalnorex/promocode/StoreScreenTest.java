/*
 * Drives the store screen end to end. openStore launches the app through StandIns, selects the
 * Stores tab, taps the first card on the third tab page, and builds ShowStoreActivity from the
 * intent that tap recorded. The first test waits for the product list, reads the map's marker and
 * camera from pager item 1, and checks the call and website buttons through the intents they
 * start. The second test builds the activity directly from a parcelled store that has only an id
 * and a name.
 */
package com.zalnorex.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.welrerel.coffeegrinder.mvc.adapters.TabsViewStatePagerAdapter;
import com.zalnorex.promocode.api.data.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The store screen (A14), opened from a store card of the Stores tab as the app opens it, against
 * the API stand-in and the map stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreScreenTest {

    @Test
    public void storeScreenShowsItsProductsAndItsFirstBranchAndCallsAndOpensItsWebsite() {
        ShowStoreActivity store = openStore();
        assertEquals("عالم الجوال", ((TextView) store.findViewById(R.id.title)).getText().toString());
        RecyclerView items = store.findViewById(R.id.recyclerView);
        // Products arrive asynchronously, so the list is awaited on one name before the others are
        // checked; the name expected absent shows the list holds only this store's products.
        StandIns.await(() -> Start.texts(items).contains("سماعة رأس"));
        assertTrue(Start.texts(items).contains("هاتف ذكي"));
        assertFalse(Start.texts(items).contains("سماعات لاسلكية"));

        ViewPager pager = store.findViewById(R.id.pager);
        Fragment info = ((TabsViewStatePagerAdapter) pager.getAdapter()).getItem(1);
        // getMapAsync answers through a callback, so a one-element array carries the map out of
        // the lambda; the assertions below expect it to be set once the call returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) info.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Exactly one marker, titled with the store name, and the camera centred on the same
        // branch.
        assertEquals(1, map[0].getMarkerOptions().size());
        assertEquals("عالم الجوال", map[0].getMarkerOptions().get(0).getTitle());
        assertEquals(24.7136, map[0].getMarkerOptions().get(0).getPosition().latitude, 1e-9);
        assertEquals(46.6753, map[0].getCameraTarget().longitude, 1e-9);

        // Call asks for the call permission first and dials only once it is granted.
        shadowOf(store.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        info.getView().findViewById(R.id.call).performClick();
        // With the permission denied, the click must not start a call; it requests CALL_PHONE
        // instead.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(store).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(store).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Answering the request as granted, as the system would, makes the activity dial the
        // store's number.
        store.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+966500000004", call.getDataString());
        info.getView().findViewById(R.id.website).performClick();
        Intent website = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals("http://mobileworld.example", website.getDataString());
    }

    /**
     * A store parsed with only id and name has no website, and clicking the button must start
     * nothing.
     */
    @Test
    public void websiteOfAStoreWithoutOneOpensNothing() {
        StandIns.start();
        Store without = new Gson().fromJson("{\"id\":4,\"name\":\"عالم الجوال\"}", Store.class);
        // The store goes in the "store" extra as a Parceler wrapper, the same key the Stores tab's
        // intent carries.
        ShowStoreActivity store = Robolectric.buildActivity(ShowStoreActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ShowStoreActivity.class).putExtra("store", Parcels.wrap(without))).setup().get();
        ViewPager pager = store.findViewById(R.id.pager);
        ((TabsViewStatePagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.website).performClick();
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    /** Launches the app, opens the Stores tab and taps the first store of its last tab. */
    static ShowStoreActivity openStore() {
        StandIns.start();
        MainActivity main = StandIns.launch();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.stores);
        // Right after the selection the tabs view may be missing or still empty, so the wait
        // requires both that it exists and that it has tabs.
        StandIns.await(() -> main.findViewById(R.id.tabs) != null
                && ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() > 0);
        ViewPager tabs = main.findViewById(R.id.pager);
        // getItem(2) is the third tab's fragment, read through the adapter to reach its view.
        View page = ((TabsViewStatePagerAdapter) tabs.getAdapter()).getItem(2).getView();
        ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Robolectric does not start activities by itself; the intent the click recorded is built
        // into the activity here.
        return Robolectric.buildActivity(ShowStoreActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }
}
