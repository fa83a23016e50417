// Part of the stand-in for the Umeng share SDK (see ShareAction): the share targets that the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
