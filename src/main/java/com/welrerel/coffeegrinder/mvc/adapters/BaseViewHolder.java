/*
 * Base row holder that keeps its root view in mView; the adapter calls show or hide on each bind.
 */
package com.welrerel.coffeegrinder.mvc.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welrerel.coffeegrinder.modules.BaseStructure;

public abstract class BaseViewHolder<Model extends BaseStructure> extends RecyclerView.ViewHolder {

    public View mView;

    public abstract void bind(Model model);

    public BaseViewHolder(View view) {
        super(view);
        mView = view;
    }
    /**
     * GONE also frees the row's space in the layout, so a hidden footer takes up no room.
     */
    public void hide(){
        mView.setVisibility(View.GONE);
    }
    public void show(){
        mView.setVisibility(View.VISIBLE);
    }
}
