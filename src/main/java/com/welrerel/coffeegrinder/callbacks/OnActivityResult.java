/*
 * Callback that receives an Intent carrying data for the listener.
 */
package com.welrerel.coffeegrinder.callbacks;

import android.content.Intent;

public interface OnActivityResult {
    void onResult(Intent data);
}
