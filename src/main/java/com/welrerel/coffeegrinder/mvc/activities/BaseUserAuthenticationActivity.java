/*
 * Adds image picking, compression and input checks to user-account screens. Each picker asks for
 * runtime permissions through requestPermission, and nests every later step inside the previous
 * callback. It then opens the camera or the gallery and passes the image location to a
 * compressImage overload. Each overload builds an ImageCompression with the activity, target
 * folder, source and listeners, stores it in the shared imageCompression field and calls
 * execute(). The ImageView variants add one more listener that decodes the compressed file into
 * the view, and the remaining helpers check usernames and email addresses with plain string rules.
 */
package com.welrerel.coffeegrinder.mvc.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.welrerel.coffeegrinder.callbacks.OnActivityResult;
import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.callbacks.OnPermissionRequestedListener;
import com.welrerel.coffeegrinder.callbacks.OnThreadFinishListener;
import com.welrerel.coffeegrinder.handlers.images.image_compression.ImageCompression;
import com.welrerel.coffeegrinder.runtime_permissions.PERMISSION;

import java.io.File;

/**
 * Declared abstract, so it cannot be instantiated directly and is used through subclasses.
 */
public abstract class BaseUserAuthenticationActivity extends BaseActivity{

    /**
     * Holds the most recently started compression job; every compressImage overload replaces it,
     * so only the latest job stays referenced here.
     */
    ImageCompression imageCompression;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows a two-item dialog and runs the chosen flow: Camera needs CAMERA and then
     * WRITE_EXTERNAl_STORAGE, while Gallary needs only storage. Any refusal shows a toast with the
     * given string resource and stops. Nothing is returned; the compressed result goes to
     * onThreadFinishListener through ImageCompression.
     */
    public void openGallaryOrCameraForImageSelectionThenCompress(int permissionRefusalMsgResID,
                                                                 String folderName,
                                                                 OnLoadingListener onLoadingListener,
                                                                 OnThreadFinishListener<String> onThreadFinishListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pick image")
                .setItems(new CharSequence[]{"Camera", "Gallary"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the "Camera" entry of the items array above; every other
                        // index falls to the gallery branch.
                        if(which==0){
                            requestPermission(PERMISSION.CAMERA, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean cameraGranted) {

                                    // A refusal ends the flow here; nothing is retried and no
                                    // listener is told.
                                    if(!cameraGranted)
                                        Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                                    else{
                                        // Storage is requested only after the camera is granted,
                                        // so the user sees the two prompts one after the other,
                                        // never both at once.
                                        requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                            @Override
                                            public void onUserRespone(boolean storageGranted) {

                                                if(!storageGranted)
                                                    Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                                                else{
                                                    openCameraForResult(folderName, new OnActivityResult() {
                                                        @Override
                                                        public void onResult(Intent data) {
                                                            // The camera result Intent is not read; the image
                                                            // comes from tempCameraFileName, the path field from
                                                            // the base class, which is why the String overload
                                                            // of compressImage is chosen.
                                                            compressImage(tempCameraFileName,
                                                                    folderName,
                                                                    onLoadingListener,
                                                                    onThreadFinishListener);
                                                        }
                                                    });
                                                }

                                            }
                                        });
                                    }

                                }
                            });

                        }else{
                            // The gallery path asks only for storage, since no camera is opened.
                            requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean granted) {
                                    if(!granted)
                                        Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                                    else{
                                        openGalleryForResult(new OnActivityResult() {
                                            @Override
                                            public void onResult(Intent data) {
                                                // Gallery results carry the picked image as a Uri in
                                                // the Intent, so the Uri overload of compressImage
                                                // is chosen.
                                                compressImage(data.getData(),
                                                        folderName,
                                                        onLoadingListener,
                                                        onThreadFinishListener);
                                            }
                                        });
                                    }
                                }
                            });

                        }
                    }
                });
        builder.create();
        // show() builds and displays the dialog; none of the flows above starts until an item is
        // tapped.
        builder.show();
    }

    /**
     * Same flows as the overload above, plus an extra listener that loads the compressed file into
     * imageView once ImageCompression reports its path; onThreadFinishListener is still passed
     * along as well.
     */
    public void openGallaryOrCameraForImageSelectionThenCompress(int permissionRefusalMsgResID,
                                                                 ImageView imageView,
                                                                 String folderName,
                                                                 OnLoadingListener onLoadingListener,
                                                                 OnThreadFinishListener<String> onThreadFinishListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Pick image")
                .setItems(new CharSequence[]{"Camera", "Gallary"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0){
                            requestPermission(PERMISSION.CAMERA, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean cameraGranted) {

                                    if(!cameraGranted)
                                        Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                                    else{
                                        requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                            @Override
                                            public void onUserRespone(boolean storageGranted) {

                                                if(!storageGranted)
                                                    Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                                                else{
                                                    openCameraForResult(folderName, new OnActivityResult() {
                                                        @Override
                                                        public void onResult(Intent data) {
                                                            // The five-argument String overload receives the
                                                            // extra listener as imageViewListener.
                                                            compressImage(tempCameraFileName,
                                                                    folderName,
                                                                    onLoadingListener,
                                                                    onThreadFinishListener,

                                                                    new OnThreadFinishListener<String>() {
                                                                        @Override
                                                                        public void OnThreadFinish(String imageFilePath) {
                                                                            // Decodes the file at the path that compression
                                                                            // reports; if that file does not exist, the view is
                                                                            // left unchanged.
                                                                            setImageViewFromFilePath(imageFilePath, imageView);
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                }

                                            }
                                        });
                                    }

                                }
                            });

                        }else{
                            // As in the other overload, the gallery needs only the storage
                            // permission.
                            requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
                                @Override
                                public void onUserRespone(boolean granted) {
                                    if(!granted)
                                        Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                                    else{
                                        openGalleryForResult(new OnActivityResult() {
                                            @Override
                                            public void onResult(Intent data) {
                                                // The Uri form with the extra imageViewListener,
                                                // because the gallery returns a Uri rather than a
                                                // file path.
                                                compressImage(data.getData(),
                                                        folderName,
                                                        onLoadingListener,
                                                        onThreadFinishListener,
                                                        new OnThreadFinishListener<String>() {
                                                            @Override
                                                            public void OnThreadFinish(String imageFilePath) {
                                                                setImageViewFromFilePath(imageFilePath, imageView);
                                                            }
                                                        });
                                            }
                                        });
                                    }
                                }
                            });

                        }
                    }
                });
        builder.create();
        builder.show();

    }

    /**
     * Gallery-only version: it skips the chooser dialog and the camera permission, and asks only
     * for storage before it opens the gallery.
     */
    public void openGallaryForImageSelectionThenCompress(int permissionRefusalMsgResID,
                                                         String folderName,
                                                         OnLoadingListener onLoadingListener,
                                                         OnThreadFinishListener<String> onThreadFinishListener){
        requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean granted) {
                if(!granted)
                    Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                else {
                    openGalleryForResult(new OnActivityResult() {
                        @Override
                        public void onResult(Intent data) {
                            compressImage(data.getData(),
                                    folderName,
                                    onLoadingListener,
                                    onThreadFinishListener);
                        }
                    });
                }
            }
        });
    }

    /**
     * Gallery-only version that also shows the compressed image in imageView through the extra
     * listener.
     */
    public void openGallaryForImageSelectionThenCompress(int permissionRefusalMsgResID,
                                                         ImageView imageView,
                                                         String folderName,
                                                         OnLoadingListener onLoadingListener,
                                                         OnThreadFinishListener<String> onThreadFinishListener){
        requestPermission(PERMISSION.WRITE_EXTERNAl_STORAGE, new OnPermissionRequestedListener() {
            @Override
            public void onUserRespone(boolean granted) {
                if(!granted)
                    Toast.makeText(getActivity(),getStringFromResources(permissionRefusalMsgResID),Toast.LENGTH_SHORT).show();
                else {
                    openGalleryForResult(new OnActivityResult() {
                        @Override
                        public void onResult(Intent data) {
                            compressImage(data.getData(),
                                    folderName,
                                    onLoadingListener,
                                    onThreadFinishListener,
                                    new OnThreadFinishListener<String>() {
                                        @Override
                                        public void OnThreadFinish(String imageFilePath) {
                                            setImageViewFromFilePath(imageFilePath, imageView);
                                        }
                                    });
                        }
                    });
                }
            }
        });
    }

    /**
     * Decodes the whole file at full size into a Bitmap. A missing file leaves the view untouched;
     * a file that BitmapFactory cannot decode gives null, which clears the view.
     */
    void setImageViewFromFilePath(String filePath, ImageView imageView){
        File file = new File(filePath);
        if(file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Tests the first character, lower-cased, against the inclusive range c1..c2, so capitals pass
     * a lowercase range: "Bob" with 'a','z' gives 'b' and returns true. An empty string makes
     * charAt(0) throw StringIndexOutOfBoundsException.
     */
    public boolean startsBetween(String string, char c1, char c2){
        char ch = Character.toLowerCase(string.charAt(0));
        return ch >= c1 && ch <= c2;
    }

    /**
     * Matches the whole string against ASCII letters and digits only. Because of the * quantifier
     * an empty string returns true, while spaces, symbols or accented letters return false.
     */
    public boolean isAlphaNumeric(String string){
        String pattern = "^[a-zA-Z0-9]*$";
        if(string.matches(pattern))
            return true;
        return false;
    }

    /**
     * Underscores are removed before the alphanumeric check, but the first-character test still
     * sees the original string. So "joe_99" passes, "_joe" fails on '_' and "9joe" fails on '9'.
     * An empty name fails before startsBetween, which needs a first character.
     */
    boolean isValidUsername(String username){
        return !username.isEmpty() && isAlphaNumeric(username.replaceAll("_","")) &&
                startsBetween(username, 'a', 'z');
    }

    /**
     * Starts compression of a Uri source, such as a gallery pick, and keeps the job in
     * imageCompression.
     */
    public void compressImage(Uri uri,
                              String folderName,
                              OnLoadingListener onLoadingListener,
                              OnThreadFinishListener<String> onThreadFinishListener){

        imageCompression = new ImageCompression(getActivity(), folderName, uri, onLoadingListener, onThreadFinishListener);
        imageCompression.execute();
    }

    /**
     * Same as the Uri version, but the source is a file path string, as used for camera captures.
     */
    public void compressImage(String filePath,
                              String folderName,
                              OnLoadingListener onLoadingListener,
                              OnThreadFinishListener<String> onThreadFinishListener){

        imageCompression = new ImageCompression(getActivity(),
                                                folderName,
                                                filePath,
                                                onLoadingListener,
                                                onThreadFinishListener);
        imageCompression.execute();
    }

    /**
     * Adds imageViewListener, which the pickers use to put the compressed file into an ImageView.
     */
    public void compressImage(String filePath,
                              String folderName,
                              OnLoadingListener onLoadingListener,
                              OnThreadFinishListener<String> onThreadFinishListener,
                              OnThreadFinishListener<String> imageViewListener){

        imageCompression = new ImageCompression(getActivity(),
                folderName,
                filePath,
                onLoadingListener,
                onThreadFinishListener,
                imageViewListener);
        imageCompression.execute();
    }

    /**
     * Uri form with the extra imageViewListener, used by the gallery pickers that update an
     * ImageView.
     */
    public void compressImage(Uri uri,
                              String folderName,
                              OnLoadingListener onLoadingListener,
                              OnThreadFinishListener<String> onThreadFinishListener,
                              OnThreadFinishListener<String> imageViewListener){

        imageCompression = new ImageCompression(getActivity(),
                folderName,
                uri,
                onLoadingListener,
                onThreadFinishListener,
                imageViewListener);
        imageCompression.execute();

    }

    /**
     * Matches the whole string against Android's built-in EMAIL_ADDRESS pattern; a null target
     * makes matcher() throw.
     */
    public boolean isValidEmail(String target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
