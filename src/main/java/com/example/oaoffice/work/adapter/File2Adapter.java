/*
 * Shows file attachments, where each item is a String holding a display name and a type part
 * separated by ";". getView splits the item, shows the name and picks an icon from getFileType.
 * getFileType maps the type part to a category number by searching it for known extensions.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.utils.view.CircleImageView;

import java.util.List;

public class File2Adapter extends MyBaseAdapter {
    public File2Adapter(Context context, List myList) {
        super(context, myList);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup, ViewHolder viewHolder) {
    //获取控件
        CircleImageView file_image = (CircleImageView) viewHolder.obtainView(view, R.id.file_image);
        TextView tv_filename = (TextView) viewHolder.obtainView(view, R.id.tv_filename);
        //类型转换
        String file = (String) getItem(i);
        // A non-empty item needs a ";" with text after it, because files[1] is read for it;
        // "report;a.docx" gives the name "report" and the type part "a.docx". An empty item splits
        // into a single empty string, so the name is empty and the icon block is skipped.
        String [] files = file.split(";");
        tv_filename.setText(files[0]);

        // For an empty item no icon is set, so the image keeps whatever the view showed before.
        if(!file.equals("")){
            int intType = getFileType(files[1]);
            if(intType!=-1){
                // Example: the type part "a.docx" returns 1 and shows the word icon, "b.png"
                // returns 4 and shows the picture icon, and anything unmatched returns 0 and shows
                // the generic other-file icon.
                switch (intType) {
                    case 0:
                        file_image.setImageResource(R.mipmap.fileother);
                        break;
                    //Word
                    case 1:
                        file_image.setImageResource(R.mipmap.word);
                        break;
                    //Excel
                    case 2:
                        file_image.setImageResource(R.mipmap.excel);
                        break;
                    //PPT
                    case 3:
                        file_image.setImageResource(R.mipmap.ppt);
                        break;
                    //图片
                    case 4:
                        file_image.setImageResource(R.mipmap.filepic);
                        break;
                    //压缩包
                    case 5:
                        file_image.setImageResource(R.mipmap.rar);
                        break;

                }
            }else{
                file_image.setImageResource(R.mipmap.file);
            }
        }



        return view;
    }

    /**
     * Returns 1 for Word, 2 for Excel, 3 for PowerPoint, 4 for image, 5 for archive, and 0
     * otherwise. Matching is a case-insensitive substring search, and the groups are tested in
     * this order, so "a.jpg.zip" gives 4. The last archive entry ".Z" matches any path containing
     * ".z".
     */
    public int getFileType(String path) {
        // word
        String[] arr = {".doc", ".docx", ".dot", ".dotx", ".docm", ".dotm", ".xml"};
        // 利用for循环把类型和文件类别对照。
        for (int i = 0; i < arr.length; i++) {
            // 如果path文件名称包含在数组中。
            if (path.toLowerCase().contains(arr[i].toLowerCase())) {
                return 1;
            }
        }
        // Excel
        arr = new String[]{".xls", ".xlsx", ".xlsm", ".xltx", ".xltm", ".xlsb", ".xlam"};
        for (int i = 0; i < arr.length; i++) {
            if (path.toLowerCase().contains(arr[i].toLowerCase())) {
                return 2;
            }
        }
        // Microsoft Powerpoint文件类别
        arr = new String[]{".ppt", ".pptx", ".pptm", ".ppsx", ".potx", ".potm", ".ppam", ".ppsm", ".potm"};
        for (int i = 0; i < arr.length; i++) {
            if (path.toLowerCase().contains(arr[i].toLowerCase())) {
                return 3;
            }
        }
        // 图片
        arr = new String[]{".bmp", ".jpg", ".jpeg", ".png", ".gif"};
        for (int i = 0; i < arr.length; i++) {
            if (path.toLowerCase().contains(arr[i].toLowerCase())) {
                return 4;
            }
        }
        // 压缩包
        arr = new String[]{".rar", ".zip", ".cab", ".arj", ".lzh", ".ace", ".7-Zip", ".tar", ".GZip", ".UUE", ".BZ2", ".Z"};
        // This group is reached only when no earlier group matched, so "a.tar.gz" returns 5
        // through ".tar". Each entry is lowered as well as the path, which matters for entries
        // with capitals such as ".GZip" and ".BZ2".
        for (int i = 0; i < arr.length; i++) {
            if (path.toLowerCase().contains(arr[i].toLowerCase())) {
                return 5;
            }
        }
        // A return of 0 means no group matched, and getView then shows the generic other-file
        // icon.
        return 0;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.item_file2;
    }
}
