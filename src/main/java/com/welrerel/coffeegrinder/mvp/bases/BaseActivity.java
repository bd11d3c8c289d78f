/*
 * Base screen for the app's MVP pattern, routing navigation, results, permissions and location
 * through callbacks instead of overridden Android hooks. onCreate drives the setup order: layout,
 * then receiveExtra, then initInterface, and only after those the presenter is built and started
 * with this activity as its view. Each call that expects a result stores its OnActivityResult in
 * activityResultMap under a fresh request code, and onActivityResult looks the code up again to
 * dispatch. Runtime permission requests keep their listeners in permissionRequests and are
 * answered in onRequestPermissionsResult. Location works in order: initLocationHelper attaches a
 * LocationHelper fragment, requestLocation asks for the permission, and the first fix arrives in
 * onLocationChanged.
 */
package com.welrerel.coffeegrinder.mvp.bases;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrerel.coffeegrinder.R;
import com.welrerel.coffeegrinder.callbacks.OnActivityResult;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.callbacks.OnPermissionRequestedListener;
import com.welrerel.coffeegrinder.callbacks.OnThreadFinishListener;
import com.welrerel.coffeegrinder.exceptions.MethodNotCalledException;
import com.welrerel.coffeegrinder.handlers.location.LocationHelper;
import com.welrerel.coffeegrinder.modules.ExtraParameter;
import com.welrerel.coffeegrinder.runtime_permissions.Constants;
import com.welrerel.coffeegrinder.runtime_permissions.PERMISSION;
import com.welrerel.coffeegrinder.runtime_permissions.PermissionRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter is the concrete presenter type, so subclasses get a typed presenter field back from
 * getPresenter.
 */
@SuppressWarnings("ALL")
public abstract class BaseActivity<Presenter extends BasePresenter> extends AppCompatActivity implements
        BaseView, LocationHelper.LocationCallback {
    public Presenter presenter;
    ProgressDialog pDialog;
    /**
     * Maps each request code handed out by this class to its callback; entries are never removed,
     * so a code maps to the same callback for the activity's lifetime.
     */
    Map<Integer, OnActivityResult> activityResultMap = new HashMap<>();
    /**
     * Pre-incremented before each use, so the first code issued is 1.
     */
    int requestCodeCounter = 0;
    /**
     * Sentinel callback for the location-settings resolution flow; onActivityResult compares
     * entries against this exact instance to pick the location branch.
     */
    OnActivityResult onPermissionResult = new OnActivityResult() {
        @Override
        public void onResult(Intent data) {
            locationHelper.checkLocationAndInit();
        }
    };
    LocationHelper locationHelper;
    OnRequestLocationCallBack onRequestLocationCallBack;
    OnLoadingListener onLoadingLocation;
    /*fields*/
    private ArrayList<PermissionRequest> permissionRequests = new ArrayList<>();
    String LOCATION_FRAGMENT = "location_fragment";
    /**
     * Latches true after the first location fix so later fixes are not reported again, until
     * requestLocation is granted again.
     */
    boolean locationGranted = false;
    /**
     * Absolute path of the file the camera was told to write, so the result callback can find the
     * photo.
     */
    public String tempCameraFileName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the Arabic locale on the resource configuration before setContentView, so the
        // layout is inflated with Arabic resources whatever the device language.
        getResources().getConfiguration().locale = new Locale("ar");
        getResources().updateConfiguration(getResources().getConfiguration(),
                getResources().getDisplayMetrics());
        // A subclass returning 0 gets no content view set here.
        if (getLayout() != 0)
            setContentView(getLayout());
        receiveExtra();
        initInterface();
        // The presenter is still null while receiveExtra and initInterface run, so those must not
        // use it.
        presenter = getPresenter();
        presenter.start(this);
    }

    public abstract int getLayout();

    public void showToast(int messageId) {
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_SHORT).show();
    }

    /**
     * this function runs in onCreate, before initInterface
     * we also can assign intent to a variable that we can get at any time in the activity
     */
    public void receiveExtra() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the back navigation so the soft keyboard does not stay open over the previous
        // screen.
        hideKeyboard();
    }

    /*Dialogs*/

    public abstract void initInterface();

    public void showProgressDialog() {
        // Showing progress dialog
        try {
            // One dialog is created lazily and reused by all three overloads; calling again only
            // replaces the message and shows it.
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
            }
            pDialog.setMessage(getResources().getString(R.string.loading));
            // Not cancelable, so the user cannot dismiss it; only hideProgressDialog closes it.
            // Any exception while showing is swallowed.
            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
        }
    }

    public void showProgressDialog(int messageId) {
        // Showing progress dialog
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
            }
            pDialog.setMessage(getResources().getString(messageId));
            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
        }
    }

    public void showProgressDialog(String message) {
        // Showing progress dialog
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
            }
            pDialog.setMessage(message);
            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is not showing, so it may be called
     * unconditionally.
     */
    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }

    public abstract Presenter getPresenter();

    /*Intents*/

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * Copies each ExtraParameter's tag and parameter into the intent; a null list starts the
     * activity with no extras.
     */
    public void startActivity(Class<?> agentActivityClass, ArrayList<ExtraParameter>
            extraParameterArray) {
        Intent intent = new Intent(getActivity(), agentActivityClass);
        if (extraParameterArray != null) {
            for (int i = 0; i < extraParameterArray.size(); i++) {
                intent.putExtra(extraParameterArray.get(i).tag, extraParameterArray.get(i)
                        .parameter);
            }
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> agentActivityClass, ArrayList<ExtraParameter>
            extraParameterArray, boolean finishAll) {
        Intent intent = new Intent(getActivity(), agentActivityClass);
        if (extraParameterArray != null) {
            for (int i = 0; i < extraParameterArray.size(); i++) {
                intent.putExtra(extraParameterArray.get(i).tag, extraParameterArray.get(i)
                        .parameter);
            }
        }
        // When set, finishAffinity closes this activity and those below it in the same affinity
        // before the new one starts.
        if (finishAll) {
            finishAffinity();
        }
        startActivity(intent);
    }

    public void startActivity(Class<?> agentActivityClass) {
        startActivity(new Intent(getActivity(), agentActivityClass));
    }

    public void startActivity(Class<?> agentActivityClass, boolean finishAll) {
        Intent intent = new Intent(getActivity(), agentActivityClass);
        if (finishAll) {
            finishAffinity();
        }
        startActivity(intent);
    }

    public void hideKeyboard() {
        // Uses the currently focused view's window token; does nothing if no view has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void startActivityForResult(Class<?> agentActivityClass, OnActivityResult
            onActivityResult) {
        Intent intent = new Intent(getActivity(), agentActivityClass);
        // The counter is advanced first and then reused, so the stored key and the code passed to
        // Android match.
        activityResultMap.put(++requestCodeCounter, onActivityResult);
        startActivityForResult(intent, requestCodeCounter);
    }

    @Override
    public void startActivityForResult(Class<?> agentActivityClass, ArrayList<ExtraParameter>
            extraParameters, OnActivityResult onActivityResult) {
        Intent intent = new Intent(getActivity(), agentActivityClass);
        if (extraParameters != null) {
            for (int i = 0; i < extraParameters.size(); i++) {
                intent.putExtra(extraParameters.get(i).tag, extraParameters.get(i)
                        .parameter);
            }
        }
        activityResultMap.put(++requestCodeCounter, onActivityResult);
        startActivityForResult(intent, requestCodeCounter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Location-resolution results: a cancel reports LOCATION_NOT_GRANTED, while OK starts the
        // loading indicator and asks the helper to check location again. Both require
        // requestLocation to have stored its callbacks first.
        if (activityResultMap.containsKey(requestCode) && activityResultMap.get(requestCode).equals(onPermissionResult)) {
            if (resultCode == RESULT_CANCELED) {
                onRequestLocationCallBack.onResponse(REQUEST_LOCATION_USER_RESPONSE
                        .LOCATION_NOT_GRANTED, null);
            } else if (resultCode == RESULT_OK) {
                onLoadingLocation.onLoadingStart();
                onPermissionResult.onResult(data);
            }
        } else {
            // All other registered results are dispatched only on RESULT_OK; cancelled or unknown
            // codes reach no callback.
            if (activityResultMap.containsKey(requestCode) && resultCode == RESULT_OK) {
                activityResultMap.get(requestCode).onResult(data);
            }
        }
    }

    @Override
    public void openGalleryForResult(OnActivityResult onActivityResult) {
        Intent pictureActionIntent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        activityResultMap.put(++requestCodeCounter, onActivityResult);
        startActivityForResult(pictureActionIntent, requestCodeCounter);
    }

    @Override
    public void openCameraForResult(String folderName, OnActivityResult onActivityResult) {
        // The output folder is folderName/Images under the external storage root, created with any
        // missing parents.
        File folder = new File(Environment.getExternalStorageDirectory().getPath(), folderName +
                "/Images/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Installs an empty VM policy, replacing the current one, so passing a file Uri in the
        // camera intent is not flagged by StrictMode.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Date date = new Date();
        // The name holds the date and time to the second, e.g. a photo on 2026-03-05 at 10:07:42
        // becomes "20260305-10-07-42.jpg".
        DateFormat df = new SimpleDateFormat("yyyyMMdd-HH-mm-ss");
        String newPicFile = df.format(date) + ".jpg";
        String outPath = folder.getAbsolutePath() + "/" + newPicFile;
        File outFile = new File(outPath);
        tempCameraFileName = outFile.toString();
        Uri outuri = Uri.fromFile(outFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outuri);
        activityResultMap.put(++requestCodeCounter, onActivityResult);
        startActivityForResult(cameraIntent, requestCodeCounter);
    }

    /*Permissions*/

    private PERMISSION getPermissionFromRequestCode(int code) {
        // Inverse of the code assignment in requestPermission; codes outside 0 to 4 give null.
        switch (code) {
            case Constants.READ_PHONE_STATE_PERMISSION_REQUEST_CODE:
                return PERMISSION.READ_PHONE_STATE;
            case Constants.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                return PERMISSION.WRITE_EXTERNAl_STORAGE;
            case Constants.LOCATION_PERMISSION_REQUEST_CODE:
                return PERMISSION.LOCATION;
            case Constants.CAMERA_PERMISSION_REQUEST_CODE:
                return PERMISSION.CAMERA;
            case Constants.CALL_PHONE_PERMISSION_REQUEST_CODE:
                return PERMISSION.CALL_PHONE;
            default:
                return null;
        }
    }

    private OnPermissionRequestedListener
    getPermissionActionFromPermissionRequests(PERMISSION permission) {
        // Returns the listener registered for this permission; requestPermission keeps only the
        // latest one.
        for (int i = 0; i < permissionRequests.size(); i++) {
            if (permissionRequests.get(i).permission == permission) {
                return permissionRequests.get(i).onPermissionRequestedListener;
            }
        }
        // With no registered listener, a do-nothing listener is returned so callers can invoke it
        // without a null check.
        return new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean isGranted) {
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[]
            grantResults) {
        // Every case reports granted only when at least one result exists and the first one is
        // granted; for storage, which asks for two permissions, only the first result is checked.
        // Codes other than 0 to 4 are ignored.
        switch (requestCode) {
            case Constants.READ_PHONE_STATE_PERMISSION_REQUEST_CODE:
                getPermissionActionFromPermissionRequests(
                        getPermissionFromRequestCode(requestCode)
                ).onUserRespone(grantResults.length > 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED);
                break;
            case Constants.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                getPermissionActionFromPermissionRequests(
                        getPermissionFromRequestCode(requestCode)
                ).onUserRespone(grantResults.length > 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED);
                break;
            case Constants.LOCATION_PERMISSION_REQUEST_CODE:
                getPermissionActionFromPermissionRequests(
                        getPermissionFromRequestCode(requestCode)
                ).onUserRespone(grantResults.length > 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED);
                break;
            case Constants.CAMERA_PERMISSION_REQUEST_CODE:
                getPermissionActionFromPermissionRequests(
                        getPermissionFromRequestCode(requestCode)
                ).onUserRespone(grantResults.length > 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED);
                break;
            case Constants.CALL_PHONE_PERMISSION_REQUEST_CODE:
                getPermissionActionFromPermissionRequests(
                        getPermissionFromRequestCode(requestCode)
                ).onUserRespone(grantResults.length > 0
                        && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED);
                break;
        }
    }

    public void getDeviceUniqueToken(final int permissionRefusalMsgResID,
                                     final OnThreadFinishListener<String> onRequestDeviceUniqueID) {
        requestPermission(PERMISSION.READ_PHONE_STATE, new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean isGranted) {
                // A refusal shows the given message and closes the activity; a grant passes the
                // telephony device id to the callback, or from Android 10 on, where getDeviceId
                // throws for ordinary apps, the Android id.
                if (!isGranted) {
                    showToast(permissionRefusalMsgResID);
                    finish();
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService
                            (Context.TELEPHONY_SERVICE);
                    onRequestDeviceUniqueID.OnThreadFinish(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                            : telephonyManager.getDeviceId());
                }
            }
        });
    }

    public void requestPermission(PERMISSION permission, OnPermissionRequestedListener
            onPermissionRequestedListener) {
        String[] permissionName = new String[1];
        // READ_PHONE_STATE falls through to default, so it uses code 0, and any other value also
        // ends up with code 0.
        int requestCode = Constants.READ_PHONE_STATE_PERMISSION_REQUEST_CODE;
        switch (permission) {
            case WRITE_EXTERNAl_STORAGE:
                permissionName = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission
                                .READ_EXTERNAL_STORAGE};
                requestCode = Constants.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE;
                break;
            case LOCATION:
                permissionName = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestCode = Constants.LOCATION_PERMISSION_REQUEST_CODE;
                break;
            case CAMERA:
                permissionName = new String[]{Manifest.permission.CAMERA};
                requestCode = Constants.CAMERA_PERMISSION_REQUEST_CODE;
                break;
            case CALL_PHONE:
                permissionName = new String[]{Manifest.permission.CALL_PHONE};
                requestCode = Constants.CALL_PHONE_PERMISSION_REQUEST_CODE;
                break;
            case READ_PHONE_STATE:
                permissionName = new String[]{Manifest.permission.READ_PHONE_STATE};
            default:
                requestCode = Constants.READ_PHONE_STATE_PERMISSION_REQUEST_CODE;
        }
        // The listener is recorded before the request so onRequestPermissionsResult can find it by
        // permission type; it replaces an earlier listener for the same permission.
        for (int i = permissionRequests.size() - 1; i >= 0; i--) {
            if (permissionRequests.get(i).permission == permission) {
                permissionRequests.remove(i);
            }
        }
        permissionRequests.add(new PermissionRequest(permission,
                onPermissionRequestedListener));
        // Below Android M, and when the first permission is already granted, the listener is
        // called synchronously with true and no dialog appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), permissionName[0]) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), permissionName, requestCode);
            } else {
                onPermissionRequestedListener.onUserRespone(true);
            }
        } else {
            onPermissionRequestedListener.onUserRespone(true);
        }
    }

    public void requestLocation(final OnRequestLocationCallBack onRequestLocationCallBack,
                                final
                                OnLoadingListener onLoadingListener) {
        // initLocationHelper must have run first; otherwise this throws before any permission is
        // requested.
        if (locationHelper == null) {
            throw new MethodNotCalledException("list_elements must call initLocationHelper() onResume");
        }
        requestPermission(PERMISSION.LOCATION, new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean isGranted) {
                if (isGranted) {
                    // Callbacks are stored only on a grant, because onActivityResult and
                    // onLocationChanged read these fields later.
                    BaseActivity.this.onRequestLocationCallBack = onRequestLocationCallBack;
                    BaseActivity.this.onLoadingLocation = onLoadingListener;
                    locationGranted = false;
                    locationHelper.initAppAfterCheckingLocation();
                } else {
                    onRequestLocationCallBack.onResponse
                            (REQUEST_LOCATION_USER_RESPONSE.PERMISSION_DENIED, null);
                }
            }
        });
    }

    public void initLocationHelper() {
        // Reuses the headless fragment found by tag, for example after recreation, and only adds a
        // new one when none is attached.
        locationHelper = (LocationHelper) getFragmentManager().findFragmentByTag
                (LOCATION_FRAGMENT);
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
            getFragmentManager().beginTransaction().add(locationHelper, LOCATION_FRAGMENT)
                    .commit();
        }
    }

    public int getOnLocationOnResolutionRequestCodeAndAddToResult() {
        // The counter is advanced twice and only the second value is registered and returned, e.g.
        // a counter of 3 returns 5, mapped to onPermissionResult.
        ++requestCodeCounter;
        activityResultMap.put(++requestCodeCounter, onPermissionResult);
        return requestCodeCounter;
    }

    @Override
    public void onLocationSettingsFailed() {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the first fix after each requestLocation is reported: it delivers LOCATION_GRANTED
        // with the location, ends the loading indicator, and sets the latch.
        if (!locationGranted) {
            onRequestLocationCallBack.onResponse(REQUEST_LOCATION_USER_RESPONSE
                    .LOCATION_GRANTED, location);
            onLoadingLocation.onLoadingEnd();
            locationGranted = true;
        }
    }

    /**
     * Loading listener that maps start and end onto the shared progress dialog.
     */
    public OnLoadingListener getDefaultProgressDialogLoading() {
        return new OnLoadingListener() {
            @Override
            public void onLoadingStart() {
                showProgressDialog();
            }

            @Override
            public void onLoadingEnd() {
                hideProgressDialog();
            }
        };
    }

    /**
     * Loading listener for callers that want no visible indicator.
     */
    public OnLoadingListener getVoidLoading() {
        return new OnLoadingListener() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingEnd() {
            }
        };
    }

    String getStringFromResources(int stringID) {
        return getResources().getString(stringID);
    }

    /**
     * Writes the bitmap synchronously as PNG, a lossless format, so the quality value 100 has no
     * effect. The outcome goes to the listener once instead of being returned: false when opening,
     * compressing or closing fails, true once the written stream closes.
     */
    public void saveBitmap(Bitmap bitmap, String filename, OnThreadFinishListener<Boolean>
            onThreadFinishListener) {
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(filename);
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                onThreadFinishListener.OnThreadFinish(saved);
            } catch (IOException e) {
                e.printStackTrace();
                onThreadFinishListener.OnThreadFinish(false);
            }
        }
    }

    void setHeightForItemAccourdingToScreenWidth(View view, float ratio) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The height follows the screen width, e.g. a width of 1080 px with a ratio of 0.5 gives
        // 540 px.
        int height = (int) (metrics.widthPixels * ratio);
        view.getLayoutParams().height = height;
    }

    public void setImageViewFromPath(String path, ImageView imageView) {
        File imgFile = new File(path);
        if (imgFile.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
        }
    }

    public float convertDpToPixel(float dp) {
        // One dp equals densityDpi / 160 pixels, e.g. at 480 dpi, 10 dp gives 30 px;
        // convertPixelsToDp divides by the same factor.
        return dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public float convertPixelsToDp(float px) {
        return px / (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public void setImageViewSource(ImageView imageView, int drawableResID) {
        // From Lollipop on, the drawable is resolved against the application theme; older versions
        // use the theme-less overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(getResources().getDrawable(drawableResID,
                    getApplicationContext().getTheme()));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(drawableResID));
        }
    }

    /**
     * PERMISSION_DENIED means the runtime permission was refused, LOCATION_NOT_GRANTED means the
     * settings resolution was cancelled, and LOCATION_GRANTED comes with the first fix.
     */
    public enum REQUEST_LOCATION_USER_RESPONSE {
        PERMISSION_DENIED,
        LOCATION_NOT_GRANTED,
        LOCATION_GRANTED
    }

    /**
     * location is null for both refusal responses.
     */
    public interface OnRequestLocationCallBack {
        void onResponse(REQUEST_LOCATION_USER_RESPONSE reason, Location location);
    }
}
