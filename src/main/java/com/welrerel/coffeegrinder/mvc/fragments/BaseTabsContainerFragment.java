/*
 * Shows a TabLayout over a ViewPager whose pages come from getTabElements. initView finds the
 * pager and the tabs. setActions first fills the pager adapter, then links the tabs to it and
 * gives each tab a custom title and icon view. A subclass that also implements TabLayoutCustomizer
 * supplies indicator and text colours, where a zero value keeps the default. A selection listener
 * recolours tab titles as the selection moves.
 */
package com.welrerel.coffeegrinder.mvc.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welrerel.coffeegrinder.R;
import com.welrerel.coffeegrinder.modules.TabElement;
import com.welrerel.coffeegrinder.mvc.adapters.TabsViewStatePagerAdapter;
import com.welrerel.coffeegrinder.utils.DpToPxConverter;

import java.util.ArrayList;

public abstract class BaseTabsContainerFragment extends BaseSupportFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @CallSuper
    @Override
    public void initView() {
        viewPager = getRootView().findViewById(R.id.pager);
        tabLayout = getRootView().findViewById(R.id.tabs);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_tab_container;
    }

    @Override
    public void setActions() {
        setupViewPager(viewPager);
        setUpTabLayout();
    }

    /**
     * Must run after setupViewPager, because setupWithViewPager creates one tab per pager page,
     * and getTabAt(i) below expects a tab for each element.
     */
    void setUpTabLayout() {
        final ArrayList<TabElement> tabElements = getTabElements();
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(getTabLayoutTabMode());

        // The customizer is this same fragment, detected by instanceof, not a separate object.
        final boolean hasTabLayoutCustomizer = (this instanceof TabLayoutCustomizer);
        if (hasTabLayoutCustomizer) {
            TabLayoutCustomizer customizer = (TabLayoutCustomizer) this;
            // The indicator height is given in dp and converted to pixels by DpToPxConverter.
            if (customizer.getIndicatorHeight() != 0)
                tabLayout.setSelectedTabIndicatorHeight((int) DpToPxConverter.fromDpToPx(getActivity(), customizer.getIndicatorHeight()));
            if (customizer.getIndicatorColor() != 0)
                tabLayout.setSelectedTabIndicatorColor(getResources().getColor(customizer.getIndicatorColor()));
            if (customizer.getDefaultBackgroundColor() != 0)
                tabLayout.setBackgroundColor(getResources().getColor(customizer.getDefaultBackgroundColor()));
        }

        for (int i = 0; i < tabElements.size(); i++) {
            TabElement tabElement = tabElements.get(i);
            // Inflated with no parent, because setCustomView attaches the view to the tab.
            View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            TextView textView = tabView.findViewById(R.id.text);
            textView.setText(tabElement.title);
            if (hasTabLayoutCustomizer) {
                TabLayoutCustomizer customizer = (TabLayoutCustomizer) this;
                // Tab 0 gets the selected color, when one is given, since the pager opens on the
                // first page.
                if (customizer.getTabTextColorNotSelected() != 0)
                    if (i == 0) {
                        if (customizer.getTabTextColorSelected() != 0)
                            textView.setTextColor(getResources().getColor(customizer.getTabTextColorSelected()));
                    } else {
                        textView.setTextColor(getResources().getColor(customizer.getTabTextColorNotSelected()));
                    }
            }
            ImageView imageView = tabView.findViewById(R.id.image);
            // A drawable of 0 means no icon, so the image view is hidden.
            if (tabElement.drawable != 0) {
                imageView.setImageDrawable(getResources().getDrawable(tabElement.drawable));
            } else {
                imageView.setVisibility(View.GONE);
            }

            getTabLayout().getTabAt(i).setCustomView(tabView);
        }

        getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recolours only when a selected colour is given and the tab has a custom view.
                if (hasTabLayoutCustomizer && ((TabLayoutCustomizer) BaseTabsContainerFragment.this).getTabTextColorSelected() != 0) {
                    if (tab.getCustomView() != null) {
                        ((TextView) tab.getCustomView().findViewById(R.id.text)).setTextColor(getResources().getColor(((TabLayoutCustomizer) BaseTabsContainerFragment.this).getTabTextColorSelected()));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (hasTabLayoutCustomizer && ((TabLayoutCustomizer) BaseTabsContainerFragment.this).getTabTextColorNotSelected() != 0) {
                    if (tab.getCustomView() != null) {
                        ((TextView) tab.getCustomView().findViewById(R.id.text)).setTextColor(getResources().getColor(((TabLayoutCustomizer) BaseTabsContainerFragment.this).getTabTextColorNotSelected()));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Turning off save-from-parent keeps the parent from saving or restoring this pager's view
     * state. The pages are held by the child fragment manager, so they are nested in this
     * fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPager.setSaveFromParentEnabled(false);
        TabsViewStatePagerAdapter adapter = new TabsViewStatePagerAdapter(getChildFragmentManager());
        ArrayList<TabElement> tabElements = getTabElements();
        if (tabElements != null) {
            for (TabElement tabElement : tabElements) {
                adapter.addFragment(tabElement);
            }

            viewPager.setAdapter(adapter);
        }
        // Keeps every other page alive: with 4 tabs the limit is 3.
        viewPager.setOffscreenPageLimit(tabElements.size() - 1);
    }

    public abstract ArrayList<TabElement> getTabElements();

    /**
     * Override to return another TabLayout mode, such as scrollable tabs.
     */
    public int getTabLayoutTabMode() {
        return TabLayout.MODE_FIXED;
    }


    /**
     * Every getter returns 0 to keep the default. The colour getters return colour resource ids,
     * and getIndicatorHeight returns dp.
     */
    public interface TabLayoutCustomizer {
        int getTabTextColorSelected();

        int getTabTextColorNotSelected();

        int getIndicatorColor();

        float getIndicatorHeight();

        int getDefaultBackgroundColor();
    }
}
