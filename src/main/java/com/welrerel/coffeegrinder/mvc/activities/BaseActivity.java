/*
 * Supplies a shared base for the app's activities: it inflates the subclass layout, runs subclass
 * setup hooks, and offers helpers for fragments, navigation, runtime permissions, location, camera
 * and gallery capture, progress dialogs and unit conversion. Results coming back from other
 * activities go through one map from generated request codes to OnActivityResult callbacks; every
 * ForResult helper fills this map and onActivityResult reads it. Permissions follow a similar
 * path: requestPermission records the listener and a fixed request code per PERMISSION, and
 * onRequestPermissionsResult maps that code back to the listener. Location needs
 * initLocationHelper first; requestLocation then obtains permission and hands control to the
 * LocationHelper fragment, whose resolution result returns through onActivityResult.
 */
package com.welrerel.coffeegrinder.mvc.activities;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.welrerel.coffeegrinder.R;
import com.welrerel.coffeegrinder.callbacks.OnActivityResult;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.callbacks.OnPermissionRequestedListener;
import com.welrerel.coffeegrinder.callbacks.OnThreadFinishListener;
import com.welrerel.coffeegrinder.exceptions.MethodNotCalledException;
import com.welrerel.coffeegrinder.handlers.location.LocationHelper;
import com.welrerel.coffeegrinder.modules.ExtraParameter;
import com.welrerel.coffeegrinder.mvc.fragments.BaseSupportFragment;
import com.welrerel.coffeegrinder.runtime_permissions.Constants;
import com.welrerel.coffeegrinder.runtime_permissions.PERMISSION;
import com.welrerel.coffeegrinder.runtime_permissions.PermissionRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity implements LocationHelper.LocationCallback{


    /**
     * Created by the first showProgressDialog call and reused by later ones, so
     * hideProgressDialog dismisses the one dialog shown.
     */
    ProgressDialog pDialog;
    /**
     * One entry per permission: requestPermission replaces an earlier entry for the same
     * permission, so lookups find the latest listener.
     */
    private ArrayList<PermissionRequest> permissionRequests = new ArrayList<>();

    /**
     * Set by initLocationHelper; requestLocation throws MethodNotCalledException while it is still
     * null.
     */
    LocationHelper locationHelper;
    String LOCATION_FRAGMENT = "location_fragment";

    /**
     * One shared instance serves both as a callback and as a marker: onActivityResult recognises a
     * location resolution result by finding this exact object in activityResultMap.
     */
    OnActivityResult onPermissionResult = new OnActivityResult(){
        @Override
        public void onResult(Intent data) {
            locationHelper.checkLocationAndInit();
        }
    };

    boolean locationGranted = false;

    /**
     * Entries are added by the ForResult helpers and never removed, so request codes stay unique
     * only because requestCodeCounter only ever increases.
     */
    Map<Integer, OnActivityResult> activityResultMap = new HashMap<>();
    int requestCodeCounter = 0;


    /**
     * Replaces whatever is in the container and tags the fragment with its own name; a null
     * fragment does nothing. A commit after the state is saved throws IllegalStateException, which
     * is caught and printed, so the fragment is then simply not shown.
     */
    @SuppressLint("ResourceType")
    public void setFragment(BaseSupportFragment fragment, int containerId){
        if(fragment!=null){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(containerId, fragment, fragment.getFragmentName());
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Asks for location permission first; the two callbacks are stored on the activity only when
     * it is granted, after which LocationHelper carries on and later answers arrive through
     * onRequestLocationCallBack. On refusal the callback gets PERMISSION_DENIED with a null
     * location.
     */
    public void requestLocation(OnRequestLocationCallBack onRequestLocationCallBack,OnLoadingListener onLoadingListener){

        if(locationHelper==null){
            throw new MethodNotCalledException("list_elements must call initLocationHelper() onResume");
        }else{

            requestPermission(PERMISSION.LOCATION, new OnPermissionRequestedListener() {
                @Override
                public void onUserRespone(boolean response) {
                    if (response) {
                        BaseActivity.this.onRequestLocationCallBack = onRequestLocationCallBack;
                        BaseActivity.this.onLoadingLocation = onLoadingListener;
                        locationGranted = false;
                        locationHelper.initAppAfterCheckingLocation();
                    } else {
                        onRequestLocationCallBack.onResponse(REQUEST_LOCATION_USER_RESPONSE.PERMISSION_DENIED, null);
                    }
                }
            });
        }
    }




    public void initLocationHelper(){
         // An existing helper is looked up by tag first, so a recreated activity reuses the
         // fragment instead of adding a second one. This uses the platform fragment manager, not
         // the support manager used by setFragment.
         locationHelper= (LocationHelper) getFragmentManager().findFragmentByTag(LOCATION_FRAGMENT);

        if(locationHelper==null){
            locationHelper = new LocationHelper();
            getFragmentManager().beginTransaction().add(locationHelper,LOCATION_FRAGMENT).commit();

        }
    }

    /**
     * Registers onPermissionResult under a fresh code for a location resolution dialog. The
     * counter advances twice: from 3 it stores and returns 5; the returned value is always the key
     * just stored.
     */
    public int getOnLocationOnResolutionRequestCodeAndAddToResult(){
        requestCodeCounter++;
        activityResultMap.put(++requestCodeCounter, onPermissionResult);
        return requestCodeCounter;

    }

    @Override
    public void onLocationSettingsFailed() {
    }

    /**
     * Only the first fix after each requestLocation is reported, as LOCATION_GRANTED; it also ends
     * the loading listener.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (!locationGranted) {
            onRequestLocationCallBack.onResponse(REQUEST_LOCATION_USER_RESPONSE.LOCATION_GRANTED, location);
            onLoadingLocation.onLoadingEnd();
            locationGranted = true;
        }
    }

    OnRequestLocationCallBack onRequestLocationCallBack;



    /**
     * The location branch is tested first: a cancelled resolution reports LOCATION_NOT_GRANTED,
     * while an OK one starts the loading listener and re-runs the location check through
     * onPermissionResult. This needs requestLocation to have set both location listeners earlier.
     * Other registered codes reach their callback only on RESULT_OK; cancelled results and unknown
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {



        // Result of a location resolution request
        if(activityResultMap.containsKey(requestCode) && activityResultMap.get(requestCode).equals(onPermissionResult)){

            if(resultCode==RESULT_CANCELED){
                onRequestLocationCallBack.onResponse(REQUEST_LOCATION_USER_RESPONSE.LOCATION_NOT_GRANTED,null);
            }else
            if(resultCode==RESULT_OK){
                onLoadingLocation.onLoadingStart();
                onPermissionResult.onResult(data);
            }

        }else if(activityResultMap.containsKey(requestCode) && resultCode==RESULT_OK){
            activityResultMap.get(requestCode).onResult(data);
        }
    }

    /**
     * Layout resource inflated in onCreate; returning 0 skips setContentView.
     */
    public abstract int getLayout();


    /**
     * Called from onCreate after the layout is set and receiveExtra has run, so views and extras
     * are both available here.
     */
    public abstract void initInterface();




    /**
     * starts any activity with possible passing of extras or messages
     * @param activity         an activity class
     * @param parameters       possible list of extras (can be @null)
     */
    public void startActivity(Class<?> activity, ArrayList<ExtraParameter> parameters){

        Intent intent= new Intent(getActivity(),activity);

        if(parameters!=null) {
            for (int i = 0; i < parameters.size(); i++) {
                // Each ExtraParameter becomes one extra keyed by its tag; a repeated tag
                // overwrites the earlier value.
                intent.putExtra(parameters.get(i).tag, parameters.get(i).parameter);
            }
        }
        startActivity(intent);

    }


    public void startActivity(Class<?> activity,ArrayList<ExtraParameter> parameters,boolean finishAll){

        Intent intent= new Intent(getActivity(),activity);

        if(parameters!=null) {
            for (int i = 0; i < parameters.size(); i++) {
                intent.putExtra(parameters.get(i).tag, parameters.get(i).parameter);
            }
        }
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity; the new activity is still started right after.
        if(finishAll){
            finishAffinity();
        }
        startActivity(intent);

    }



    public void startActivity(Class<?> activity){

        Intent intent= new Intent(getActivity(),activity);
        startActivity(intent);

    }

    public void startActivity(Class<?> activity,boolean finishAll){


        Intent intent= new Intent(getActivity(),activity);


        if(finishAll){
            finishAffinity();
        }
        startActivity(intent);

    }

    /**
     * Stores the callback under the next counter value and uses that value as the request code, so
     * onActivityResult can route the answer back; with the counter at 2 the callback is stored and
     * launched under 3.
     */
    public void startActivityForResult(Class<?> activity, OnActivityResult onActivityResult){

        Intent intent= new Intent(getActivity(),activity);
        activityResultMap.put(++requestCodeCounter,onActivityResult);
        startActivityForResult(intent,requestCodeCounter);
    }

    public void startActivityForResult(Class<?> activity, ArrayList<ExtraParameter> parameters, OnActivityResult onActivityResult){

        Intent intent= new Intent(getActivity(),activity);

        if(parameters!=null) {
            for (int i = 0; i < parameters.size(); i++) {
                intent.putExtra(parameters.get(i).tag, parameters.get(i).parameter);
            }
        }
        activityResultMap.put(++requestCodeCounter,onActivityResult);
        startActivityForResult(intent,requestCodeCounter);
    }

    /**
     * Uses the focused view's window token; when no view has focus nothing happens.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }





    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayout() != 0)setContentView(getLayout());

        // Order matters: views must exist before initInterface and setBackButton look them up, and
        // extras are read before initInterface may use them.
        receiveExtra();
        initInterface();
        setBackButton();

    }

    OnLoadingListener onLoadingLocation;
    void initDialog(){
    }

    /**
     * Shows and hides the shared progress dialog; suitable as the loading listener for
     * requestLocation.
     */
    public OnLoadingListener getDefaultProgressDialogLoading(){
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
     * Listener that does nothing, for callers that want no loading indicator.
     */
    public OnLoadingListener getVoidLoading(){
        return new OnLoadingListener() {
            @Override
            public void onLoadingEnd() {
            }

            @Override
            public void onLoadingStart() {
            }
        };
    }

    /**
     * Codes 0 to 4 are the ones requestPermission assigns; each is turned back into a PERMISSION
     * and then into the listener stored for it. Only the first grant result is checked, so
     * for storage, which asks for two permissions, the answer depends on write access alone. Other
     * codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Constants.READ_PHONE_STATE_PERMISSION_REQUEST_CODE: {
                getPermissionActionFromPermissionRequests(getPermissionFromRequestCode(requestCode)).onUserRespone((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
                return;
            }
            case Constants.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                getPermissionActionFromPermissionRequests(getPermissionFromRequestCode(requestCode)).onUserRespone((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
                return;
            }
            case Constants.LOCATION_PERMISSION_REQUEST_CODE: {
                getPermissionActionFromPermissionRequests(getPermissionFromRequestCode(requestCode)).onUserRespone((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
                return;
            }
            case Constants.CAMERA_PERMISSION_REQUEST_CODE: {
                getPermissionActionFromPermissionRequests(getPermissionFromRequestCode(requestCode)).onUserRespone((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
                return;
            }
            case Constants.CALL_PHONE_PERMISSION_REQUEST_CODE: {
                getPermissionActionFromPermissionRequests(getPermissionFromRequestCode(requestCode)).onUserRespone((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
                return;
            }

        }

    }




    private PERMISSION getPermissionFromRequestCode(int requestCode) {
        switch (requestCode) {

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
        }
        // Unknown codes give null, which matches no stored request, so the lookup below falls back
        // to a listener that does nothing.
        return null;
    }




    /**
     * Linear search in insertion order; when nothing matches, a no-op listener is returned so
     * callers never receive null.
     */
    private OnPermissionRequestedListener getPermissionActionFromPermissionRequests(PERMISSION permission) {


        for (int i = 0; i < permissionRequests.size(); i++) {
            if (permissionRequests.get(i).permission == permission) {
                return permissionRequests.get(i).onPermissionRequestedListener;
            }
        }
        return new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean response) {
            }
        };
    }


    /**
     * Request a permission
     * @param permission            Permission from {@link PERMISSION}
     * @param permissionRequestedListener   Callback to get the user response
     */
    public void requestPermission(PERMISSION permission, OnPermissionRequestedListener permissionRequestedListener) {

        String[] permissionName = new String[1];
        // Defaults to 0, which READ_PHONE_STATE keeps because its case sets no code;
        // onRequestPermissionsResult depends on this same 0 to 4 mapping.
        int requestCode = Constants.READ_PHONE_STATE_PERMISSION_REQUEST_CODE;

        switch (permission) {

            case LOCATION:
                permissionName = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestCode = Constants.LOCATION_PERMISSION_REQUEST_CODE;
                break;
            case WRITE_EXTERNAl_STORAGE:
                permissionName = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestCode = Constants.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE;
                break;
            case READ_PHONE_STATE:
                permissionName = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case CAMERA:
                permissionName = new String[]{Manifest.permission.CAMERA};
                requestCode = Constants.CAMERA_PERMISSION_REQUEST_CODE;
                break;
            case CALL_PHONE:
                permissionName = new String[]{Manifest.permission.CALL_PHONE};
                requestCode = Constants.CALL_PHONE_PERMISSION_REQUEST_CODE;
                break;
        }


        // Recorded before asking, so the listener can be found when the system answers
        // asynchronously; it replaces an earlier listener for the same permission.
        for (int i = permissionRequests.size() - 1; i >= 0; i--) {
            if (permissionRequests.get(i).permission == permission)
                permissionRequests.remove(i);
        }
        permissionRequests.add(new PermissionRequest(permission, permissionRequestedListener));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first name is checked; if it is already granted, or the device is below
            // Android M where permissions are granted at install, the listener is answered true at
            // once and no dialog appears.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    permissionName[0])
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        permissionName, requestCode
                );
            } else {
                permissionRequestedListener.onUserRespone(true);
            }
        } else
            permissionRequestedListener.onUserRespone(true);


    }


    public interface OnRequestLocationCallBack{
        /**
         * location is null whenever the response is not LOCATION_GRANTED in the paths shown here.
         */
        void onResponse(REQUEST_LOCATION_USER_RESPONSE requestLocationUserResponse, Location location);
    }

    public enum REQUEST_LOCATION_USER_RESPONSE {
        PERMISSION_DENIED,
        LOCATION_NOT_GRANTED,
        LOCATION_GRANTED
    }

    /**
     * A view with id back in the layout is wired to onBackPressed; layouts without one are left
     * untouched.
     */
    private void setBackButton(){
        View view = findViewById(R.id.back);
        if(view!=null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handling, which may already have finished the activity.
        hideKeyboard();
    }

    /**
     * Path the camera was told to write to, set by openCameraForResult so the result callback can
     * read the photo from it.
     */
    public String tempCameraFileName;

    public void receiveExtra(){

    }
    /**
     * Works synchronously on the calling thread and writes PNG, for which the quality argument of
     * 100 has no effect. The outcome goes to the listener once, not as a return value: false when
     * opening, writing or closing fails, true once the written stream closes without error.
     */
    public void saveBitmap(Bitmap finalBitmap,String imagePath, OnThreadFinishListener<Boolean> onFinishListener)
    {

        FileOutputStream out = null;
        boolean saved = false;

        try {
            out = new FileOutputStream(imagePath);
            saved = finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
           try{
               if (out != null)
                   out.close();
               onFinishListener.OnThreadFinish(saved);
           } catch (IOException e) {
               e.printStackTrace();
               onFinishListener.OnThreadFinish(false);
           }
        }
    }




    /**
     * opens the camera and starts listening to activity result
     * check on {@link #onActivityResult(int, int, Intent)}
     * <p>check on {@link #tempCameraFileName}</p>
     */
    public void openCameraForResult(String imagesFolderName,OnActivityResult onActivityResult){

        File mediaStorageDir;
        final File file;


        // Images go under external storage in imagesFolderName/Images/, created along with any
        // missing parents.
        mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(),
                imagesFolderName+ "/Images/");
        if (!mediaStorageDir.exists()){
            mediaStorageDir.mkdirs();
        }
        // allows passing a file:// Uri to the camera
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        Intent cameraIntent = new Intent();
        cameraIntent
                .setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        Date date   = new Date();

        // The name holds the date and time to the second: on 2026-03-05 at 14:07:42 the file
        // becomes 20260305-14-07-42.jpg.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf    = new SimpleDateFormat("yyyyMMdd-HH-mm-ss");
        String name         = sdf.format(date) + ".jpg";
        String path         = mediaStorageDir.getAbsolutePath()
                + "/" + name;
        file = new File(path);
        tempCameraFileName = file.toString();


        // With EXTRA_OUTPUT the camera writes the image to this file, so the callback should read
        // tempCameraFileName rather than expect the picture in the returned Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Same registration scheme as startActivityForResult, so the callback runs only on
        // RESULT_OK.
        activityResultMap.put(++requestCodeCounter,onActivityResult);
        startActivityForResult(cameraIntent,requestCodeCounter);

    }

    /**
     * The chosen image's Uri arrives as the data of the Intent passed to the callback, which runs
     * only on RESULT_OK.
     */
    public void openGalleryForResult(OnActivityResult onActivityResult){

        Intent intent= new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );

        activityResultMap.put(++requestCodeCounter,onActivityResult);
        startActivityForResult(intent,requestCodeCounter);
    }


    /**
     * Decodes the whole file at full resolution; a missing file leaves the ImageView unchanged.
     */
    public void setImageViewFromPath(String imagePath, ImageView imageView){
        File imageFile = new File(imagePath);
        if(imageFile.exists()){
            imageView.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
        }
    }




    /**
     * @param messageID string resource of the message to show
     */
    public void showProgressDialog(int messageID) {
        // Any exception while building or showing the dialog is swallowed, leaving no dialog
        // shown.
        try {
            if (pDialog == null)
                pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getResources().getString(messageID));
            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
        }

    }

    /**
     * Same as the overload above with R.string.loading; the dialog cannot be cancelled by the
     * user, so hideProgressDialog must be called to remove it.
     */
    public void showProgressDialog() {
        try {
            if (pDialog == null)
                pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage(getResources().getString(R.string.loading));
            pDialog.setCancelable(false);
            pDialog.show();
        } catch (Exception e) {
        }

    }

    public void hideProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }



    public void showToast(int messageId){
        Toast.makeText(getActivity(),getString(messageId),Toast.LENGTH_SHORT).show();

    }
    String getStringFromResources(int id){

        return getResources().getString(id);
    }


    /**
     * Returns this activity itself; the helpers here use it as their Context.
     */
    public BaseActivity getActivity(){
        return this;
    }




    public float convertPixelsToDp(float px){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Android's baseline is 160 dpi: at densityDpi 320 the factor is 2, so 100 px gives 50 dp.
        return px / (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
    public float convertDpToPixel(float dp){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Inverse of convertPixelsToDp: at densityDpi 480 the factor is 3, so 10 dp gives 30 px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * ratio is a fraction of the screen width: a 1080 px wide screen with ratio 0.5 gives 540 px.
     * The view must already have layout params, which are changed in place.
     */
    void setHeightForItemAccourdingToScreenWidth(View view, float ratio){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthInPixels = displayMetrics.widthPixels;

        int heightValue = (int) (widthInPixels * ratio);


        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = heightValue;

    }


    public void setImageViewSource(ImageView imageView,int drawableID){
        // From Lollipop on, the theme-aware getDrawable overload is used; older versions fall back
        // to the single-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(getResources().getDrawable(drawableID, getApplicationContext().getTheme()));
        }else{
            imageView.setImageDrawable(getResources().getDrawable(drawableID));
        }
    }




    /**
     * Requests the phone state permission and returns the device id;
     * finishes the activity if the permission is refused
     * @param permissionRefusalMsgResID      message shown when the permission is refused
     * @param onRequestDeviceUniqueID        receives the device id
     */
    public void getDeviceUniqueToken(final int permissionRefusalMsgResID,final OnThreadFinishListener<String> onRequestDeviceUniqueID){

            // On refusal a toast is shown and the activity finishes, and the listener is never
            // called. On grant the id from TelephonyManager.getDeviceId is passed to the listener
            // in the same call (the Android id from Android 10 on).
            requestPermission(PERMISSION.READ_PHONE_STATE, new OnPermissionRequestedListener() {
                @Override
                public void onUserRespone(boolean response) {
                    if (!response) {
                        showToast(permissionRefusalMsgResID);
                        finish();
                    } else {

                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // From Android 10 on, getDeviceId throws for ordinary apps, which get the
                        // Android id instead.
                        String device_id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                ? Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                                : telephonyManager.getDeviceId();

                        onRequestDeviceUniqueID.OnThreadFinish(device_id);

                    }
                }
            });
    }

}
