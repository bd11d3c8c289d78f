package com.welrerel.coffeegrinder.handlers.images.image_compression;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.welrerel.coffeegrinder.callbacks.OnLoadingListener;
import com.welrerel.coffeegrinder.callbacks.OnThreadFinishListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a smaller JPEG of a picture given as a Uri (gallery pick) or a file path (camera capture).
 * execute() starts the loading listener, decodes the picture off the main thread so that its
 * longer side is at most MAX_SIDE pixels, writes it to a new file in folderName/Images/ under
 * external storage (where openCameraForResult puts its pictures), then on the main thread ends the
 * loading and hands the new file's path to onThreadFinishListener and then to
 * imageViewListener when one was given. When reading or writing fails the loading still ends but
 * no listener is called.
 */
public class ImageCompression extends AsyncTask<Void, Void, String> {
    private static final int MAX_SIDE = 1024;
    private static final int JPEG_QUALITY = 80;

    private Context context;
    private String folderName;
    /**
     * Exactly one of uri and filePath is set, by the constructor used.
     */
    private Uri uri;
    private String filePath;
    private OnLoadingListener onLoadingListener;
    private OnThreadFinishListener<String> onThreadFinishListener;
    private OnThreadFinishListener<String> imageViewListener;

    public ImageCompression(Context context, String folderName, Uri uri, OnLoadingListener onLoadingListener,
                            OnThreadFinishListener<String> onThreadFinishListener) {
        this.context = context;
        this.folderName = folderName;
        this.uri = uri;
        this.onLoadingListener = onLoadingListener;
        this.onThreadFinishListener = onThreadFinishListener;
    }

    public ImageCompression(Context context, String folderName, String filePath, OnLoadingListener onLoadingListener,
                            OnThreadFinishListener<String> onThreadFinishListener) {
        this.context = context;
        this.folderName = folderName;
        this.filePath = filePath;
        this.onLoadingListener = onLoadingListener;
        this.onThreadFinishListener = onThreadFinishListener;
    }

    public ImageCompression(Context context, String folderName, String filePath, OnLoadingListener onLoadingListener,
                            OnThreadFinishListener<String> onThreadFinishListener,
                            OnThreadFinishListener<String> imageViewListener) {
        this(context, folderName, filePath, onLoadingListener, onThreadFinishListener);
        this.imageViewListener = imageViewListener;
    }

    public ImageCompression(Context context, String folderName, Uri uri, OnLoadingListener onLoadingListener,
                            OnThreadFinishListener<String> onThreadFinishListener,
                            OnThreadFinishListener<String> imageViewListener) {
        this(context, folderName, uri, onLoadingListener, onThreadFinishListener);
        this.imageViewListener = imageViewListener;
    }

    @Override
    protected void onPreExecute() {
        onLoadingListener.onLoadingStart();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // The size is read first, so the picture is decoded already shrunk by a power of two;
            // the rest of the way to MAX_SIDE is done by scaling.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            int side = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }

            File folder = new File(Environment.getExternalStorageDirectory().getPath(),
                    folderName + "/Images/");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // A name of its own, so a camera picture in the same folder is never overwritten.
            File file = new File(folder, "compressed_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        if (uri == null) {
            return BitmapFactory.decodeFile(filePath, options);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(String path) {
        onLoadingListener.onLoadingEnd();
        if (path != null) {
            onThreadFinishListener.OnThreadFinish(path);
            if (imageViewListener != null) {
                imageViewListener.OnThreadFinish(path);
            }
        }
    }
}
