package com.zalnorex.promocode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app as the launcher does, against the stand-ins
 * on loopback, lets the splash pass and prints the texts the Home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        StandIns.start();
        MainActivity main = StandIns.launch();
        View content = main.findViewById(R.id.main_content);
        StandIns.await(() -> texts(content).contains("\n") && texts(content).split("\n").length > 8);
        System.out.println("---- Home screen ----\n" + texts(main.getWindow().getDecorView()));
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.append(texts(((ViewGroup) view).getChildAt(i)));
        return out.toString();
    }
}
