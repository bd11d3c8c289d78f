/*
 * Backs the "more" screen: it inflates fragment_more, finds its language and share views, and
 * wires their clicks. One click opens the language dialog and the other sends a plain-text share
 * message through the system chooser. setActions uses the views that initView looks up, so
 * initView must run first.
 */
package com.zalnorex.promocode.fragments.main;

import android.content.Intent;
import android.view.View;

import com.zalnorex.promocode.R;
import com.zalnorex.promocode.dialogs.LanguageDialog;
import com.zalnorex.promocode.fragments.main.config.Constants;
import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;

public class MoreFragment extends BaseSupportFragment {
    View language, share;

    @Override
    public int getLayout() {
        return R.layout.fragment_more;
    }

    @Override
    public void initView() {
        language = getRootView().findViewById(R.id.language);
        share = getRootView().findViewById(R.id.share);
    }

    @Override
    public void setActions() {
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LanguageDialog(getActivity()).show();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an implicit ACTION_SEND intent of type text/plain so any app that accepts
                // text can receive it. Wrapping it in createChooser shows the picker each time
                // rather than going straight to a remembered default app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "Download PromoCode app " + Constants.shareLink);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        });
    }

}
