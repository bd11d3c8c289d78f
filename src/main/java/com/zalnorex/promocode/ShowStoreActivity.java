/*
 * Shows one store. The store unwrapped from the intent is wrapped again into the arguments of a
 * store fragment placed in the content area, and the store's name in the saved language becomes
 * the title.
 */
package com.zalnorex.promocode;

import android.os.Bundle;
import android.widget.TextView;

import com.zalnorex.promocode.api.data.Store;
import com.zalnorex.promocode.fragments.main.ShowStoreFragment;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;

import org.parceler.Parcels;

public class ShowStoreActivity extends BaseActivity {

    ShowStoreFragment showStoreFragment;
    Store store;
    TextView title;

    @Override
    public void initInterface() {
        title = findViewById(R.id.title);
        showStoreFragment = new ShowStoreFragment();
        Bundle bundle = new Bundle();

        bundle.putParcelable("store", Parcels.wrap(
                store));

        showStoreFragment.setArguments(bundle);

        // Replace removes any fragment already in main_content before adding this one; store must
        // already be set by receiveExtra.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, showStoreFragment).commit();

        title.setText(store.getName(PreferencesManager.getLanguage(getActivity())));
    }

    @Override
    public void receiveExtra() {
        store = Parcels.unwrap(getIntent().getParcelableExtra("store"));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_show_store;
    }

}
