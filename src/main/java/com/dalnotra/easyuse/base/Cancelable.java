/*
 * Lets an owner cancel all tracked background work with one call from the main thread.
 */
package com.dalnotra.easyuse.base;

import android.support.annotation.UiThread;

public interface Cancelable {
    @UiThread
    void cancelAll();
}
