/*
 * Robolectric tests that run one set of assertions against both base activities, for starting
 * activities and routing their results, progress dialogs, bitmap saving, hiding the keyboard, and
 * dp/pixel conversion. Each test loops over the two small subclasses, builds a fresh activity,
 * casts it to Screen, and checks effects through Robolectric shadows: recorded intents, delivered
 * results, dialog state, file size and soft-input visibility. Callbacks append to the shared log,
 * so its order records the order in which they fired. A closing section, on the mvc subclass only,
 * checks fragment placement and the back button.
 */
package com.welrerel.coffeegrinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welrerel.coffeegrinder.callbacks.OnActivityResult;
import com.welrerel.coffeegrinder.callbacks.OnThreadFinishListener;
import com.welrerel.coffeegrinder.modules.ExtraParameter;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;
import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;
import com.welrerel.coffeegrinder.mvp.bases.BasePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * L8: the helpers of the mvc and mvp BaseActivity, through callers' small subclasses.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelpersTest {

    /** What both bases offer under the same names. */
    public interface Screen {
        /**
         * Neither subclass declares these methods itself. Each signature therefore has to match a
         * public method that both base activities already provide, or the subclasses would not
         * compile.
         */
        void startActivity(Class<?> activity, ArrayList<ExtraParameter> parameters, boolean finishAll);
        void startActivityForResult(Class<?> activity, ArrayList<ExtraParameter> parameters, OnActivityResult onActivityResult);
        void startActivityForResult(Class<?> activity, OnActivityResult onActivityResult);
        void showProgressDialog();
        void hideProgressDialog();
        void saveBitmap(Bitmap bitmap, String path, OnThreadFinishListener<Boolean> onFinish);
        void hideKeyboard();
        float convertDpToPixel(float dp);
        float convertPixelsToDp(float px);
    }

    /**
     * A minimal subclass, so that only base-class behaviour is under test. Its layout must contain
     * the view with id back that is clicked at the end of screenHelpers.
     */
    public static class MvcScreen extends BaseActivity implements Screen {
        @Override public int getLayout() { return R.layout.activity_show_image; }
        @Override public void initInterface() { }
    }

    /**
     * The mvp base also needs a presenter. Here a new plain BasePresenter is returned on every
     * call.
     */
    public static class MvpScreen extends com.welrerel.coffeegrinder.mvp.bases.BaseActivity<BasePresenter> implements Screen {
        @Override public int getLayout() { return R.layout.activity_show_image; }
        @Override public void initInterface() { }
        @Override public BasePresenter getPresenter() { return new BasePresenter(); }
    }

    /**
     * Details and Picker are empty targets. They only appear as the components of recorded intents
     * and are never run.
     */
    public static class Details extends Activity {
    }

    public static class Picker extends Activity {
    }

    /**
     * Its fragment name "image" is the tag the test later looks up, which shows that setFragment
     * registers the fragment under that name.
     */
    public static class ImageFragment extends BaseSupportFragment {
        @Override public int getLayout() { return R.layout.activity_show_image; }
        @Override public void initView() { }
        @Override public void setActions() { }
        @Override public String getFragmentName() { return "image"; }
    }

    /**
     * The log is cleared before each use so that every base class is judged on its own entries.
     */
    private final List<String> log = new ArrayList<>();

    /**
     * Returns a fresh list holding an int and a String extra, to check that both kinds reach the
     * started intent.
     */
    private static ArrayList<ExtraParameter> extras() {
        return new ArrayList<>(Arrays.asList(new ExtraParameter<>("id", 7), new ExtraParameter<>("name", "Shoes")));
    }

    /**
     * Consumes the oldest unread start-for-result and sends a result back for that intent, with
     * the given code as an extra.
     */
    private static void answer(Activity activity, int resultCode, String code) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, new Intent().putExtra("code", code));
    }

    @Test
    public void startsActivitiesAndRoutesResultsToTheirCallbacks() {
        for (Class<? extends Activity> type : Arrays.asList(MvcScreen.class, MvpScreen.class)) {
            log.clear();
            Activity activity = Robolectric.buildActivity(type).setup().get();
            Screen screen = (Screen) activity;

            screen.startActivityForResult(Details.class, extras(), data -> log.add("first " + data.getStringExtra("code")));
            ShadowActivity.IntentForResult first = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Details.class.getName(), first.intent.getComponent().getClassName());
            assertEquals(7, first.intent.getIntExtra("id", 0));
            assertEquals("Shoes", first.intent.getStringExtra("name"));
            screen.startActivityForResult(Picker.class, data -> log.add("second " + data.getStringExtra("code")));
            // The next unread start is Picker's, because Details' start was already consumed
            // above. Picker's OK result "B" is logged first, then the late OK result "A" for
            // Details. Results delivered in reverse launch order still reach their own callbacks.
            answer(activity, Activity.RESULT_OK, "B");
            shadowOf(activity).receiveResult(first.intent, Activity.RESULT_OK, new Intent().putExtra("code", "A"));
            screen.startActivityForResult(Details.class, data -> log.add("third " + data.getStringExtra("code")));
            // A cancelled result does not reach its callback, so nothing about "third" is ever
            // logged and the log ends as [second B, first A].
            answer(activity, Activity.RESULT_CANCELED, "C");
            assertEquals(type.getSimpleName(), "[second B, first A]", log.toString());

            screen.startActivity(Details.class, extras(), true);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Details.class.getName(), started.getComponent().getClassName());
            assertEquals("Shoes", started.getStringExtra("name"));
            // Passing true for finishAll finishes the calling activity as well.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void screenHelpers() {
        for (Class<? extends Activity> type : Arrays.asList(MvcScreen.class, MvpScreen.class)) {
            Activity activity = Robolectric.buildActivity(type).setup().get();
            Screen screen = (Screen) activity;

            screen.showProgressDialog();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // The dialog is a ProgressDialog whose message comes from the loading string resource.
            assertEquals(activity.getString(R.string.loading), shadowOf((ProgressDialog) dialog).getMessage());
            // shown again before it is hidden: one hide still closes it
            screen.showProgressDialog();
            screen.hideProgressDialog();
            assertFalse(dialog.isShowing());
            // The latest dialog is hidden too, so the second show did not leave another visible
            // dialog behind.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // a save reports once: true when written, false on a full disk
            log.clear();
            File file = new File(activity.getCacheDir(), "saved.png");
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            screen.saveBitmap(bitmap, file.getPath(), saved -> log.add("saved " + saved));
            // The file is checked right after the call, with no looper idling in between.
            assertTrue(file.length() > 0);
            // Writes to /dev/full fail for lack of space, which is the failing case the callback
            // must report as false.
            screen.saveBitmap(bitmap, "/dev/full", saved -> log.add("saved " + saved));
            assertEquals("[saved true, saved false]", log.toString());

            EditText field = new EditText(activity);
            ((FrameLayout) activity.findViewById(android.R.id.content)).addView(field);
            // The field is attached to the content view, focused, and given an open keyboard
            // first. The assertion then shows that hideKeyboard closed a visible keyboard.
            shadowOf(activity).setCurrentFocus(field);
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(field, 0);
            screen.hideKeyboard();
            assertFalse(shadowOf(keyboard).isSoftInputVisible());

            assertEquals(30f, screen.convertDpToPixel(10), 0.001f);
            assertEquals(10f, screen.convertPixelsToDp(30), 0.001f);
        }

        MvcScreen activity = Robolectric.buildActivity(MvcScreen.class).setup().get();
        ImageFragment fragment = new ImageFragment();
        activity.setFragment(fragment, android.R.id.content);
        // Fragment transactions run on the main looper, so they are drained before the fragment
        // and its view are looked up.
        ShadowLooper.idleMainLooper();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("image"));
        // The fragment's root view is placed directly inside the container id passed to
        // setFragment.
        assertSame(fragment.getRootView().getParent(), activity.findViewById(android.R.id.content));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
