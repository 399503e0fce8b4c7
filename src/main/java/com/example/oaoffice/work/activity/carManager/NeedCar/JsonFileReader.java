/*
 * Reads a file from the app's assets into one string, copying it in 1024-byte chunks into a byte
 * buffer; on an IOException the stack trace is printed and whatever was read so far, possibly
 * nothing, is returned as text.
 */
package com.example.oaoffice.work.activity.carManager.NeedCar;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileReader {
    public static String getJson(Context context, String fileName) {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (InputStream inputStream = assetManager.open(fileName);
             BufferedInputStream bis = new BufferedInputStream(inputStream)) {

            byte[] buffer = new byte[1024];
            int i = 0;
            while ((i = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, i);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // toString decodes the collected bytes with the platform default charset.
        return bos.toString();
    }
}
