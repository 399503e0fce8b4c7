// Stand-in for the Umeng share SDK (not served by Maven Central): looks of the share board; Android's chooser takes its place, so nothing here changes it.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
