/*
 * Plain stand-in for the Umeng share SDK (a share service, not rebuilt here): the platforms the
 * app names. ShareAction hands every share to Android's chooser, whatever the platform.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
