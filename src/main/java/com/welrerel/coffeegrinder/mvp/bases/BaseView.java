/*
 * Result-returning calls a presenter can make on its view; each OnActivityResult is stored under a
 * fresh request code and called only when the result comes back as OK.
 */
package com.welrerel.coffeegrinder.mvp.bases;

import com.welrerel.coffeegrinder.callbacks.OnActivityResult;
import com.welrerel.coffeegrinder.modules.ExtraParameter;

import java.util.ArrayList;

public interface BaseView {
    void startActivityForResult(Class<?> agentActivityClass, OnActivityResult
            onActivityResult);

    void startActivityForResult(Class<?> agentActivityClass, ArrayList<ExtraParameter>
            extraParameters, OnActivityResult onActivityResult);

    void openGalleryForResult(OnActivityResult onActivityResult);

    void openCameraForResult(String folderName, OnActivityResult onActivityResult);
}
