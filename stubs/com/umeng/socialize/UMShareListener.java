/*
 * Plain stand-in for the Umeng share SDK (a share service, not rebuilt here): the callback
 * ShareAction reports to (onStart, then onResult once the chooser is started).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
