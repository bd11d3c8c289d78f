/*
 * Shows a single store's location on a map and offers buttons that call the store or open its
 * website. onCreate unwraps the store from the "store" argument, initView looks up the map child
 * fragment and both buttons, and setActions wires the map callback and click listeners, so all
 * three must have run before any of those fire. The map gets a marker only when the store has a
 * first branch.
 */
package com.zalnorex.promocode.fragments.main.stores;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalnorex.promocode.R;
import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.callbacks.OnPermissionRequestedListener;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;
import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;
import com.welrerel.coffeegrinder.runtime_permissions.PERMISSION;

import org.parceler.Parcels;

public class StoreInfoFragment extends BaseSupportFragment {
    /**
     * Assigned only once the map is ready; null before that.
     */
    private GoogleMap mMap;
    SupportMapFragment mapFragment;
    Store store;

    @Override
    public void initView() {
        // Found by id in the child fragment manager, so the layout must embed the map under
        // R.id.map; otherwise this is null and setActions throws.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        call = getRootView().findViewById(R.id.call);
        website = getRootView().findViewById(R.id.website);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments store stays null, and the map callback and both listeners would then
        // throw on first use.
        if (getArguments() != null)
            store = Parcels.unwrap(getArguments().getParcelable("store"));

    }

    /**
     * Assigned in initView; only their clicks are used, so plain View is enough.
     */
    View call, website;

    @Override
    public void setActions() {
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                // Without a first branch no marker is placed and the camera keeps its default
                // position. The marker title uses the store's name in the preferred language.
                if (store.getFirstBranch() != null) {
                    LatLng storeLocation = new LatLng(
                            store.getFirstBranch().getAddressLatitude(),
                            store.getFirstBranch().getAddressLongitude()
                    );
                    mMap.addMarker(new MarkerOptions().position(storeLocation)
                            .title(store.getName(PreferencesManager.getLanguage(getActivity()))));
                    // newLatLng recentres on the store without changing the zoom.
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(storeLocation));
                }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials directly and needs the call-phone permission granted at
                // runtime, so it is asked for first; refused, nothing is dialled.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + store.getPhone()));
                ((BaseActivity) getActivity()).requestPermission(PERMISSION.CALL_PHONE, new OnPermissionRequestedListener() {
                    @Override
                    public void onUserRespone(boolean response) {
                        if (response)
                            startActivity(intent);
                    }
                });
            }
        });
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The website is parsed as given, so it needs a scheme such as http for a browser
                // to handle it; with no matching app startActivity throws. A store without a
                // website opens nothing.
                if (store.getWebsite() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(store.getWebsite()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_store_info;
    }
}
