/*
 * Tests, under Robolectric, the auth base activity and fragment picking a picture through the
 * Camera / Gallary chooser and reporting a compressed JPEG path, plus their email and username
 * checks. The shared log gets "start" and "end" from the loading listener, then the path from the
 * finish listener, so the tests can assert the order of the callbacks. Each test grants
 * permissions on the application shadow and taps a chooser item with choose(). It then hands back
 * a result with receiveResult and polls with awaitEnd until "end" arrives before checking the
 * file.
 */
package com.welrerel.coffeegrinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.callbacks.OnThreadFinishListener;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;
import com.welrerel.coffeegrinder.mvc.activities.BaseUserAuthenticationActivity;
import com.welrerel.coffeegrinder.mvc.fragments.BaseUserAuthenticationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * L4: picking a picture from the camera or the gallery through callers' small subclasses of
 * BaseUserAuthenticationActivity / Fragment, compressed by ImageCompression.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {

    /**
     * Concrete screen for the tests; its layout holds the R.id.image view that gets the picked
     * picture.
     */
    public static class SignUpScreen extends BaseUserAuthenticationActivity {
        @Override public int getLayout() { return R.layout.activity_show_image; }
        @Override public void initInterface() { }
    }

    /**
     * Bare activity that only hosts ProfileFragment, placed through setFragment.
     */
    public static class HostScreen extends BaseActivity {
        @Override public int getLayout() { return 0; }
        @Override public void initInterface() { }
    }

    /**
     * Uses the same layout as SignUpScreen, so the fragment's root view also has R.id.image.
     */
    public static class ProfileFragment extends BaseUserAuthenticationFragment {
        @Override public int getLayout() { return R.layout.activity_show_image; }
        @Override public void initView() { }
        @Override public void setActions() { }
    }

    /**
     * Filled by both listeners in call order; tests clear it between runs and assert its exact
     * contents.
     */
    private final List<String> log = new ArrayList<>();
    private final OnLoadingListener loading = new OnLoadingListener() {
        @Override public void onLoadingStart() { log.add("start"); }
        @Override public void onLoadingEnd() { log.add("end"); }
    };
    /**
     * Runs after the loading has ended, so a path is always the third entry.
     */
    private final OnThreadFinishListener<String> picked = path -> log.add(path);

    /**
     * Granting on the application shadow makes permission checks pass, so the chooser starts the
     * camera or gallery directly instead of asking.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Writes a 3000 x 2000 PNG picture. */
    private static File picture(File file) throws Exception {
        // Creates the folder first, because the camera output path may point into a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The 3000 x 2000 size gives a 3:2 picture; assertCompressedInto relies on this ratio
            // for its expected 683 px height.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps an item of the Camera / Gallary chooser and returns the intent started for a result. */
    private static ShadowActivity.IntentForResult choose(Activity activity, int item) {
        // Item 0 is the camera and item 1 the gallery, as the asserted intent actions show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Runs the click handling posted to the main thread before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Lets the compression task finish and its answer reach the main thread. */
    private void awaitEnd() throws InterruptedException {
        // Up to 400 rounds of 25 ms (about 10 s). It returns without failing if "end" never comes,
        // which leaves the assertions below to report it.
        for (int i = 0; i < 400 && !log.contains("end"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Checks the loading ended and then one path came, of a 1024 px wide JPEG in folder/Images. */
    private void assertCompressedInto(String folder) throws Exception {
        // Exactly three entries means one start, one end and a single path, with no extra call.
        assertEquals(3, log.size());
        assertEquals("[start, end]", log.subList(0, 2).toString());
        String path = log.get(2);
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory().getPath() + "/" + folder + "/Images/"));
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // FF D8 is the start-of-image marker that every JPEG file begins with.
        assertTrue((jpeg[0] & 0xFF) == 0xFF && (jpeg[1] & 0xFF) == 0xD8);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the size from the header, without decoding the pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(1024, bounds.outWidth);
        // 2000 * 1024 / 3000 = 682.67, rounded to 683, so the 3:2 ratio is kept at 1024 px width.
        assertEquals(683, bounds.outHeight);
    }

    @Test
    public void cameraOrGalleryPictureIsCompressedAndShown() throws Exception {
        // All three permissions are granted, so neither branch stops to ask for one.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignUpScreen activity = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        ImageView imageView = activity.findViewById(R.id.image);

        // The overload with an ImageView also shows the result; the second run below passes none.
        activity.openGallaryOrCameraForImageSelectionThenCompress(R.string.loading, imageView, "Shop", loading, picked);
        ShadowActivity.IntentForResult gallery = choose(activity, 1);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A file URI in the cache folder stands for the item the gallery would return.
        Uri pick = Uri.fromFile(picture(new File(activity.getCacheDir(), "pick.png")));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(pick));
        awaitEnd();
        assertCompressedInto("Shop");
        assertNotNull(imageView.getDrawable());

        // Cleared so the second run's three-entry check counts only its own callbacks.
        log.clear();
        activity.openGallaryOrCameraForImageSelectionThenCompress(R.string.loading, "Shop", loading, picked);
        ShadowActivity.IntentForResult camera = choose(activity, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent carries the file the camera should write; the test writes the picture
        // there itself.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()));
        // A capture result brings no data intent, so the picture can only be read from the output
        // path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        awaitEnd();
        assertCompressedInto("Shop");
    }

    @Test
    public void fragmentPicksFromItsHostAndRefusalShowsTheMessage() throws Exception {
        HostScreen host = Robolectric.buildActivity(HostScreen.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        host.setFragment(fragment, android.R.id.content);
        // Lets the fragment transaction commit so the fragment has its view before it is used.
        shadowOf(Looper.getMainLooper()).idle();

        // Camera refused: the caller's message, nothing opened.
        fragment.openGallaryOrCameraForImageSelectionThenCompress(R.string.back, "Shop", loading, picked);
        // The camera permission is not granted in this test, so item 0 starts a permission request
        // rather than the camera.
        ShadowActivity.IntentForResult request = choose(host, 0);
        // Answers the request with the platform's permission-result extras, reporting CAMERA as
        // denied.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        shadowOf(Looper.getMainLooper()).idle();
        // The string id the caller passed in comes back as the toast text.
        assertEquals(host.getString(R.string.back), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        // Only the storage permissions are needed for the gallery branch.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageView imageView = fragment.getRootView().findViewById(R.id.image);
        fragment.openGallaryOrCameraForImageSelectionThenCompress(R.string.back, imageView, "Profile", loading, picked);
        ShadowActivity.IntentForResult gallery = choose(host, 1);
        Uri pick = Uri.fromFile(picture(new File(host.getCacheDir(), "pick.png")));
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(pick));
        awaitEnd();
        assertCompressedInto("Profile");
        assertNotNull(imageView.getDrawable());
    }

    @Test
    public void unreadablePictureEndsTheLoadingWithoutAPath() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SignUpScreen activity = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        // This gallery-only method starts the pick at once, so there is no chooser dialog to tap.
        activity.openGallaryForImageSelectionThenCompress(R.string.loading, "Shop", loading, picked);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(activity.getCacheDir(), "missing.png"))));
        awaitEnd();
        // The loading still ends, but the finish listener never gets a path.
        assertEquals("[start, end]", log.toString());
    }

    @Test
    public void emailAndUsernameRules() throws Exception {
        SignUpScreen activity = Robolectric.buildActivity(SignUpScreen.class).setup().get();
        assertTrue(activity.isValidEmail("sara@shop.com"));
        // A domain without a dot is rejected, and so is a leading space below.
        assertFalse(activity.isValidEmail("sara@shop"));
        assertFalse(activity.isValidEmail(" sara@shop.com"));
        // isValidUsername is called by reflection; setAccessible lets the call through whatever
        // its access modifier is.
        Method isValidUsername = BaseUserAuthenticationActivity.class.getDeclaredMethod("isValidUsername", String.class);
        isValidUsername.setAccessible(true);
        assertEquals(true, isValidUsername.invoke(activity, "Sara_99"));
        // A leading underscore or digit, a space or an empty name all fail, while letters, digits
        // and an inner underscore pass.
        assertEquals(false, isValidUsername.invoke(activity, "_sara"));
        assertEquals(false, isValidUsername.invoke(activity, "9sara"));
        assertEquals(false, isValidUsername.invoke(activity, "sara 99"));
        assertEquals(false, isValidUsername.invoke(activity, ""));
        // The fragment declares its own copy of the rule; it is checked on fresh fragments that
        // are not attached to any host.
        Method fragmentRule = BaseUserAuthenticationFragment.class.getDeclaredMethod("isValidUsername", String.class);
        fragmentRule.setAccessible(true);
        assertEquals(true, fragmentRule.invoke(new ProfileFragment(), "Sara_99"));
        assertEquals(false, fragmentRule.invoke(new ProfileFragment(), ""));
    }
}
