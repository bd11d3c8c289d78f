/*
 * Shows the filter categories in a full-width dialog pinned to the bottom of the screen, one
 * category per row of a RecyclerView. It tells the caller through OnApply when the apply view is
 * tapped. The constructor only stores the categories and the default filter; onCreate hands both
 * to FiltersContainerAdapter when the dialog is first shown. The callback takes no arguments, so
 * the dialog itself returns no filter to the caller.
 */
package com.zalnorex.promocode.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.adapters.FiltersContainerAdapter;
import com.zalnorex.promocode.api.data.Filter;
import com.zalnorex.promocode.api.data.responses.search_products.FilterCategory;

import java.util.List;

public class FiltersDialog extends Dialog {
    public Context context;
    RecyclerView recyclerView;
    List<FilterCategory> filterCategories;
    View apply;
    OnApply onApply;
    Filter defaultFilter;

    /**
     * Runs once per tap on the apply view, after the dialog has been dismissed.
     */
    public interface OnApply {
        void apply();
    }

    public FiltersDialog(Context context, Filter defaultFilter, List<FilterCategory> filterCategories, OnApply onApply) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        this.filterCategories = filterCategories;
        this.onApply = onApply;
        this.defaultFilter = defaultFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_filters_sorts);
        recyclerView = findViewById(R.id.recyclerView);
        apply = findViewById(R.id.apply);

        // A staggered grid with a single span gives one column that scrolls vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new FiltersContainerAdapter(context, filterCategories, defaultFilter));

        getWindow().setGravity(Gravity.BOTTOM);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the callback runs while the dialog is already closing.
                dismiss();
                onApply.apply();
            }
        });
    }
}
