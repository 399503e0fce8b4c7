/*
 * Builds an ACTION_VIEW intent on the file's file: Uri, with the MIME type MimeTypeMap gives for
 * its lower-cased extension, and shows a toast when no app accepts it.
 */
package com.example.oaoffice.utils.openFile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.example.oaoffice.utils.mytoast.ToastUtils;

import java.io.File;
import java.util.Locale;

/** Opens a local file in another app chosen by the file's type. */
public class openFile {

    public static void openFile(String filePath, Context context) {
        File file = new File(filePath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.disPlayShort(context, "没有可以打开该文件的应用");
        }
    }
}
