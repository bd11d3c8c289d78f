/*
 * Lists the sort options kept in preferences in a bottom dialog and reports the one the user
 * picks. It reuses the filters layout but hides its apply view, so picking a row in SortAdapter is
 * what ends the dialog. The adapter calls an inner OnApply, which forwards the SortRequest to the
 * caller's callback and then dismisses.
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
import com.zalnorex.promocode.adapters.SortAdapter;
import com.zalnorex.promocode.api.data.responses.system_config.SortRequest;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;

public class SortDialog extends Dialog {
    public Context context;
    RecyclerView recyclerView;
    View apply;
    OnApply onApply;

    /**
     * Receives the SortRequest chosen in the list.
     */
    public interface OnApply {
        void apply(SortRequest sortRequest);
    }

    public SortDialog(Context context, OnApply onApply) {
        super(context, R.style.Theme_Dialog);
        this.context = context;
        this.onApply = onApply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_filters_sorts);
        recyclerView = findViewById(R.id.recyclerView);
        apply = findViewById(R.id.apply);
        // Hidden because a sort takes effect as soon as it is picked; there is no separate confirm
        // step.
        apply.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // Options are read from preferences each time the dialog is created, so it shows whatever
        // sorts are stored at that moment.
        recyclerView.setAdapter(new SortAdapter(context, PreferencesManager.getSorts(context), new OnApply() {
            @Override
            public void apply(SortRequest sortRequest) {
                // Unlike FiltersDialog, the caller is notified before the dismissal.
                onApply.apply(sortRequest);
                dismiss();
            }
        }));

        getWindow().setGravity(Gravity.BOTTOM);

        // Tapping this view closes the dialog without reporting a sort.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
