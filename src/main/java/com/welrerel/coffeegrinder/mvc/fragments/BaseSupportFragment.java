/*
 * Fragment base that inflates the layout id from getLayout, calls initView during onCreateView and
 * setActions in onActivityCreated. Subclasses therefore find views first and wire behaviour once
 * the activity exists. It also offers toast and activity-start helpers.
 */
package com.welrerel.coffeegrinder.mvc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrerel.coffeegrinder.modules.ExtraParameter;

import java.util.ArrayList;

public abstract class BaseSupportFragment extends Fragment {

    /**
     * Null until onCreateView runs.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(getLayout(), container, false);
        initView();
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }


    public abstract int getLayout();

    public abstract void initView();

    public abstract void setActions();

    public String getFragmentName() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActions();
    }

    public void showToast(int stringId) {
        Toast.makeText(getActivity(), getString(stringId), Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(int stringId) {
        Toast.makeText(getActivity(), getString(stringId), Toast.LENGTH_LONG).show();
    }

    /**
     * A null list starts the activity with no extras. Extras are added in list order, so a
     * repeated tag keeps the later parameter.
     */
    public void startActivity(Class<?> cls, ArrayList<ExtraParameter> extraParameters) {
        Intent intent = new Intent(getActivity(), cls);
        if (extraParameters != null) {
            for (int i = 0; i < extraParameters.size(); i++) {
                ExtraParameter extraParameter = extraParameters.get(i);
                intent.putExtra(extraParameter.tag, extraParameter.parameter);
            }
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }
}
