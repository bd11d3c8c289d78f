/*
 * Asks the user to confirm a switch between English and Arabic. On confirm it saves the other
 * language, applies it as the app locale through Lingver, and restarts at SplashActivity from the
 * activity that opened the dialog. Cancel only closes the dialog.
 */
package com.zalnorex.promocode.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.SplashActivity;
import com.zalnorex.promocode.fragments.main.config.PreferencesManager;
import com.yariksoffice.lingver.Lingver;

public class LanguageDialog extends Dialog {
    public Activity activity;
    View ok, cancel;

    public LanguageDialog(Activity activity) {
        super(activity, R.style.Theme_Dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_change_language);

        getWindow().setGravity(Gravity.BOTTOM);

        ok = findViewById(R.id.ok);
        cancel = findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Flips between two values: a stored "en" becomes "ar", and any other stored
                // value, "ar" included, becomes "en".
                String language = PreferencesManager.getLanguage(getContext()).equals("en") ? "ar" : "en";
                PreferencesManager.setLanguage(getContext(), language);

                // Reads the language back from preferences instead of using the local variable, so
                // the locale follows whatever setLanguage actually stored.
                Lingver.getInstance().setLocale(getContext(), PreferencesManager.getLanguage(getContext()));

                // The calling activity is finished and the splash screen started, so screens are
                // rebuilt from the start under the new locale. Otherwise they would keep text
                // already resolved in the old one.
                activity.finish();
                activity.startActivity(new Intent(activity, SplashActivity.class));
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
