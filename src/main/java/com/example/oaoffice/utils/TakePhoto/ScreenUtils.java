package com.example.oaoffice.utils.TakePhoto;

import com.example.oaoffice.application.MyApp;

/**
 * 尺寸相关工具类
 * <ul>
 * <strong>Get the size of component</strong>
 * <li>{@link #getScreenWidth()}</li>
 * <li>{@link #getScreenHeight()}</li>
 * </ul>
 */
public class ScreenUtils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private ScreenUtils() {
        throw new AssertionError();
    }

    /**
     * 获取屏幕宽度
     *
     * @return 宽度，单位为px
     */
    public static int getScreenWidth() {
        MyApp.getInstance();
        // Uses the application context, so no Activity is needed; the result is raw pixels, not
        // dp.
        return MyApp.getmContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @return 高度，单位为px
     */
    public static int getScreenHeight() {
        MyApp.getInstance();
        return MyApp.getmContext().getResources().getDisplayMetrics().heightPixels;
    }

}
