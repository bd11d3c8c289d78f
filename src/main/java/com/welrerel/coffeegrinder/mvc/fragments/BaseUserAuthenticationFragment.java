/*
 * Lets the user pick an image from the camera or the gallery, compresses it into a folder and
 * validates usernames and email addresses for sign-up style screens. Each picker entry point
 * checks that the host is a BaseActivity. It then asks that activity for runtime permissions and
 * opens the camera or gallery through it. The result goes to compressImage, which builds an
 * ImageCompression and calls execute(). Variants that take an ImageView add a second callback that
 * decodes the finished file into that view. The validation helpers are pure string checks and
 * share no state with the image flow.
 */
package com.welrerel.coffeegrinder.mvc.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrerel.coffeegrinder.callbacks.OnActivityResult;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.callbacks.OnPermissionRequestedListener;
import com.welrerel.coffeegrinder.callbacks.OnThreadFinishListener;
import com.welrerel.coffeegrinder.exceptions.MethodNotCalledException;
import com.welrerel.coffeegrinder.handlers.images.image_compression.ImageCompression;
import com.welrerel.coffeegrinder.mvc.activities.BaseActivity;
import com.welrerel.coffeegrinder.runtime_permissions.PERMISSION;

import java.io.File;

/**
 * Abstract base that subclasses extend to inherit the image-picking flow and the input checks;
 * every image method casts getActivity() to BaseActivity, so the host activity must extend it.
 */
public abstract class BaseUserAuthenticationFragment extends BaseSupportFragment{

    /**
     * Holds the most recently created compression job; each compressImage call overwrites it, so
     * only the latest job stays referenced here.
     */
    ImageCompression imageCompression;

    /**
     * Shows a two-item chooser and returns at once; the work continues in listeners. Camera needs
     * CAMERA and then WRITE_EXTERNAl_STORAGE, gallery needs only WRITE_EXTERNAl_STORAGE. A refusal
     * at any step shows the caller's message as a toast and ends the flow, so onLoadingListener
     * and stringOnThreadFinishListener are never called.
     */
    public void openGallaryOrCameraForImageSelectionThenCompress(final int permissionRefusalMsgResID
            , final String folderName, final OnLoadingListener onLoadingListener, final OnThreadFinishListener<String> stringOnThreadFinishListener){

        // Checked before any dialog is built, so a wrong host fails synchronously in the caller
        // rather than later inside a click or permission callback.
        if(!(getActivity() instanceof BaseActivity))
            throw new MethodNotCalledException("Container Activity should be a subclass of BaseActivity");


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pick image")
                .setItems(new CharSequence[]{"Camera", "Gallary"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // Index 0 is the first item, "Camera"; any other index, here only 1, takes
                        // the gallery branch.
                        if (which == 0) {
                            ((BaseActivity) getActivity()).requestPermission(PERMISSION.CAMERA, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean isGranted) {

                                    // The storage permission is requested inside the camera grant,
                                    // so the two prompts appear one after the other and the second
                                    // is never asked if the first is refused.
                                    if (!isGranted)
                                        Toast.makeText(getActivity(), getStringFromResources(permissionRefusalMsgResID)
                                                , Toast.LENGTH_SHORT).show();
                                    else
                                        ((BaseActivity) getActivity()).requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                            @Override
                                            public void onUserRespone(boolean isGranted) {

                                                if (!isGranted)
                                                    Toast.makeText(getActivity(), getStringFromResources(permissionRefusalMsgResID)
                                                            , Toast.LENGTH_SHORT).show();
                                                else
                                                    ((BaseActivity) getActivity()).openCameraForResult(folderName, new OnActivityResult() {
                                                        @Override
                                                        public void onResult(Intent data) {

                                                            // The camera result Intent is ignored; the image is
                                                            // located through BaseActivity.tempCameraFileName,
                                                            // read when the result arrives, so the file written
                                                            // by openCameraForResult must be named there.
                                                            compressImage(((BaseActivity) getActivity()).tempCameraFileName
                                                                    , folderName, onLoadingListener, stringOnThreadFinishListener);

                                                        }
                                                    });

                                            }
                                        });

                                }
                            });


                        } else {
                            ((BaseActivity) getActivity()).requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean isGranted) {

                                    if (!isGranted)
                                        Toast.makeText(getActivity(), getStringFromResources(permissionRefusalMsgResID)
                                                , Toast.LENGTH_SHORT).show();
                                    else
                                        ((BaseActivity) getActivity()).openGalleryForResult(new OnActivityResult() {
                                            @Override
                                            public void onResult(Intent data) {
                                                // The gallery returns the picked image as the
                                                // Intent's data Uri, which is handed to the Uri
                                                // overload of compressImage.
                                                compressImage(data.getData(), folderName, onLoadingListener, stringOnThreadFinishListener);

                                            }
                                        });

                                }
                            });
                        }
                    }
                });

        builder.create();
        // Displays the chooser; dismissing it without picking an item triggers none of the
        // listeners.
        builder.show();

    }

    /**
     * Same flow as the overload above, but every compressImage call also gets a callback that
     * loads the compressed file into imageView. The caller's stringOnThreadFinishListener is still
     * passed through unchanged.
     */
    public void openGallaryOrCameraForImageSelectionThenCompress(final int permissionRefusalMsgResID
            , final ImageView imageView, final String folderName, final OnLoadingListener onLoadingListener
            , final OnThreadFinishListener<String> stringOnThreadFinishListener){

        if(!(getActivity() instanceof BaseActivity))
            throw new MethodNotCalledException("Container Activity should be a subclass of BaseActivity");


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Lets the user close the chooser with back or an outside tap, which ends the flow with no
        // callback.
        builder.setCancelable(true);
        builder.setTitle("Pick image")
                .setItems(new CharSequence[]{"Camera", "Gallary"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        if (which == 0) {
                            ((BaseActivity) getActivity()).requestPermission(PERMISSION.CAMERA, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean isGranted) {

                                    if (!isGranted)
                                        Toast.makeText(getActivity(), getStringFromResources(permissionRefusalMsgResID)
                                                , Toast.LENGTH_SHORT).show();
                                    else
                                        ((BaseActivity) getActivity()).requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                            @Override
                                            public void onUserRespone(boolean isGranted) {

                                                if (!isGranted)
                                                    Toast.makeText(getActivity(), getStringFromResources(permissionRefusalMsgResID)
                                                            , Toast.LENGTH_SHORT).show();
                                                else
                                                    ((BaseActivity) getActivity()).openCameraForResult(folderName, new OnActivityResult() {
                                                        @Override
                                                        public void onResult(Intent data) {

                                                            // Uses the five-argument overload so
                                                            // ImageCompression receives both the caller's
                                                            // listener and the image-setting callback.
                                                            compressImage(((BaseActivity) getActivity()).tempCameraFileName
                                                                    , folderName, onLoadingListener, stringOnThreadFinishListener, new OnThreadFinishListener<String>() {
                                                                        @Override
                                                                        public void OnThreadFinish(String filePath) {
                                                                            // filePath is the path reported by ImageCompression
                                                                            // for the compressed output.
                                                                            setImageViewFromFilePath(filePath, imageView);
                                                                        }
                                                                    });
                                                        }
                                                    });

                                            }
                                        });

                                }
                            });


                        } else {
                            ((BaseActivity) getActivity()).requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean isGranted) {

                                    if (!isGranted)
                                        Toast.makeText(getActivity(), getStringFromResources(permissionRefusalMsgResID)
                                                , Toast.LENGTH_SHORT).show();
                                    else
                                        ((BaseActivity) getActivity()).openGalleryForResult(new OnActivityResult() {
                                            @Override
                                            public void onResult(Intent data) {
                                                compressImage(data.getData(), folderName, onLoadingListener, stringOnThreadFinishListener, new OnThreadFinishListener<String>() {
                                                    @Override
                                                    public void OnThreadFinish(String filePath) {
                                                        setImageViewFromFilePath(filePath, imageView);
                                                    }
                                                });

                                            }
                                        });

                                }
                            });
                        }
                    }
                });

        builder.create();
        builder.show();

    }

    /**
     * Resolves the refusal message through the fragment's resources when a permission is denied.
     */
    String getStringFromResources(int resID){
        return getResources().getString(resID);
    }

    /**
     * Gallery-only variant: skips the chooser and the camera permission and asks just for
     * WRITE_EXTERNAl_STORAGE before opening the gallery.
     */
    public void openGallaryForImageSelectionThenCompress(final int permissionRefusalMsgResID, final String folderName
            , final OnLoadingListener onLoadingListener, final OnThreadFinishListener<String> stringOnThreadFinishListener) {

        if(!(getActivity() instanceof BaseActivity))
            throw new MethodNotCalledException("Container Activity should be a subclass of BaseActivity");

        ((BaseActivity)getActivity()).requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean isGranted) {

                if(!isGranted)
                    Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID)
                            ,Toast.LENGTH_SHORT).show();
                else
                    ((BaseActivity)getActivity()).openGalleryForResult(new OnActivityResult() {
                        @Override
                        public void onResult(Intent data) {

                            compressImage(data.getData(),folderName,onLoadingListener,stringOnThreadFinishListener);
                        }
                    });
            }
        });
    }

    /**
     * Gallery-only variant that also shows the compressed result in imageView once compression
     * finishes.
     */
    public void openGallaryForImageSelectionThenCompress(final int permissionRefusalMsgResID, final ImageView imageView
            , final String folderName, final OnLoadingListener onLoadingListener, final OnThreadFinishListener<String> stringOnThreadFinishListener) {

        if(!(getActivity() instanceof BaseActivity))
            throw new MethodNotCalledException("Container Activity should be a subclass of BaseActivity");

        ((BaseActivity)getActivity()).requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean isGranted) {

                if(!isGranted)
                    Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID)
                            ,Toast.LENGTH_SHORT).show();
                else
                    ((BaseActivity)getActivity()).openGalleryForResult(new OnActivityResult() {
                        @Override
                        public void onResult(Intent data) {

                            // The anonymous callback captures imageView, so the view passed in is
                            // the one updated when the job reports its path.
                            compressImage(data.getData(),folderName,onLoadingListener,stringOnThreadFinishListener, new OnThreadFinishListener<String>() {
                                @Override
                                public void OnThreadFinish(String filePath) {
                                    setImageViewFromFilePath(filePath, imageView);
                                }
                            });
                        }
                    });
            }
        });
    }

    /**
     * Sets the view only when a file exists at filePath; a missing file leaves the view as it was.
     * BitmapFactory.decodeFile returns null for data it cannot decode.
     */
    void setImageViewFromFilePath(String filePath, ImageView imageView){

        File file = new File(filePath);
        if(file.exists())
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Lower-cases the first character and tests it against the inclusive range a..b. For example,
     * ("Bob", 'a', 'z') gives 'b' and returns true, while "_bob" gives '_' and returns false. An
     * empty string makes charAt(0) throw, so callers must reject empty input first.
     */
    public boolean startsBetween(String username, char a, char b){
        char firstCharLowerCase = Character.toLowerCase(username.charAt(0));
        return firstCharLowerCase>=a&&firstCharLowerCase<=b;
    }

    /**
     * The * quantifier makes an empty string match, so "" returns true. Only ASCII letters and
     * digits pass, so "café" or "a b" returns false.
     */
    public boolean isAlphaNumeric(String text){
        return (text.matches("^[a-zA-Z0-9]*$")) ? true : false;
    }


    /**
     * Underscores are stripped before the character check but not before the first-letter check.
     * So "coffee_1" becomes "coffee1", passes, and starts with 'c', giving true. "_coffee" fails
     * on its first character and "1coffee" fails the a..z range. isEmpty() runs first, so
     * startsBetween never sees an empty string.
     */
    boolean isValidUsername(String username) {
        return !username.isEmpty() && isAlphaNumeric(username.replaceAll("_","")) && startsBetween(username,'a','z');
    }

    /**
     * Uri source, used for gallery picks. Each overload creates a fresh ImageCompression with the
     * activity as context, stores it in imageCompression and starts it.
     */
    public void compressImage(Uri uri, String folderName, OnLoadingListener onLoadingListener, OnThreadFinishListener<String> onThreadFinishListener){

        imageCompression = new ImageCompression(getActivity(),folderName, uri, onLoadingListener, onThreadFinishListener);
        imageCompression.execute();
    }

    /**
     * String source, used for camera captures, with the temp file name read from
     * BaseActivity.tempCameraFileName.
     */
    public void compressImage(String tempFileName, String folderName, OnLoadingListener onLoadingListener, OnThreadFinishListener<String> onThreadFinishListener){

        imageCompression = new ImageCompression(getActivity(),folderName, tempFileName, onLoadingListener, onThreadFinishListener);
        imageCompression.execute();
    }

    /**
     * Camera variant that also forwards imageSetCallBack, which the ImageView-taking pickers use
     * to display the result.
     */
    public void compressImage(String tempFileName,String folderName, OnLoadingListener onLoadingListener
            , OnThreadFinishListener<String> onThreadFinishListener, OnThreadFinishListener<String> imageSetCallBack){

        imageCompression = new ImageCompression(getActivity(),folderName, tempFileName, onLoadingListener, onThreadFinishListener, imageSetCallBack);
        imageCompression.execute();
    }

    /**
     * Gallery variant that also forwards imageSetCallBack to ImageCompression alongside the
     * caller's listener.
     */
    public void compressImage(Uri uri, String folderName, OnLoadingListener onLoadingListener
            , OnThreadFinishListener<String> onThreadFinishListener, OnThreadFinishListener<String> imageSetCallBack){

        imageCompression = new ImageCompression(getActivity(),folderName, uri, onLoadingListener, onThreadFinishListener, imageSetCallBack);
        imageCompression.execute();
    }

    public boolean isValidEmail(String email){
        return (Patterns.EMAIL_ADDRESS.matcher(email).matches()) ? true : false;
    }


}
