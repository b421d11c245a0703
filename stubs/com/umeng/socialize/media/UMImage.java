/*
 * Plain stand-in for the Umeng share SDK (a share service, not rebuilt here): a thumbnail from a
 * drawable resource. The text-only share ShareAction hands on to does not carry it.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
