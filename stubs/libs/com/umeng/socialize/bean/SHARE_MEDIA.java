// Stand-in for the Umeng share SDK (not served by Maven Central): share platforms; MORE is Android's own share chooser.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_FAVORITE, QQ, MORE
}
