/*
 * Constants shared by views: a cache path and request codes for camera capture and album picks.
 */
package com.example.oaoffice.base.view;

public class C {
	public static final String CACHE_PATH = "/cache";
	public static final int PICK_FROM_CAPTURE = 8;// 拍照
	public static final int PICK_FROM_ALBUM = 10007;// 相册
	public static final int REQUEST_CHOOSE_CAPTURE = 10005;// 拍照
	public static final int REQUEST_CHOOSE_ALBUM = 10006;// 相册
	public static final int PICK_FROM_GALLERY = 6;
}
