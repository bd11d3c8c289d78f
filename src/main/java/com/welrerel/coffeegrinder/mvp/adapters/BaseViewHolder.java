/*
 * Row holder that keeps its root view so the adapter can bind a model and toggle the row's
 * visibility.
 */
package com.welrerel.coffeegrinder.mvp.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrerel.coffeegrinder.modules.BaseStructure;

public abstract class BaseViewHolder<Model extends BaseStructure> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
        mView = view;
    }

    public View mView;

    public abstract void bind(Model model, int position);

    public void hide() {
        // GONE, unlike INVISIBLE, frees the row's space.
        mView.setVisibility(View.GONE);
    }

    public void show() {
        mView.setVisibility(View.VISIBLE);
    }
}
