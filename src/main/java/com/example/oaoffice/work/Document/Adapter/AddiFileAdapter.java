/*
 * Binds a list of file path strings to attachment rows, each showing the file name, an icon chosen
 * from the name's extension and a delete button. getView turns each path into a File only to read
 * its name, then hands that name to fileForType. It maps the category that comes back to a mipmap
 * icon, and anything unmatched gets the generic icon. Tapping delete passes the row position to
 * the DeleteListen given through setDeletelisten, and the three-argument constructor can hide the
 * button on every row.
 */
package com.example.oaoffice.work.Document.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.io.File;
import java.util.List;
import java.util.Locale;

//邮件发件附件列表适配器
public class AddiFileAdapter extends MyBaseAdapter {
    public interface DeleteListen {
        void OndeleteClicken(int position);
    }

    /**
     * Public, and also set by setDeletelisten; while it is null, delete taps do nothing.
     */
    public DeleteListen deletelisten;

    /**
     * When true, every row hides its delete button; the two-argument constructor leaves it false,
     * so the button shows.
     */
    private boolean Noshow;

    public AddiFileAdapter(Context context, List data) {
        super(context, data);
    }

    public AddiFileAdapter(Context context, List data, boolean noshow) {
        super(context, data);
        this.Noshow = noshow;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.addemailfile_show;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View delete = holder.obtainView(convertView, R.id.sanchu);
        TextView name = (TextView) holder.obtainView(convertView, R.id.name);
        ImageView fileimage = (ImageView) holder.obtainView(convertView, R.id.filetype);
        // Each item is expected to be a String path; only its last segment is used, for both the
        // label and the type check.
        String filepath = (String) getItem(position);
        File myfile = new File(filepath);
        Bitmap bitmap;
        // Case labels must match the strings fileForType returns, including "excal"; an empty
        // result, such as for a name with no dot, falls to the default icon.
        switch (fileForType(myfile.getName())) {
            case "excal":
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.excel);
                break;
            case "word":
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.word);
                break;
            case "ppt":
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ppt);
                break;
            case "img":
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.filepic);
                break;
            case "zip":
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.rar);
                break;
            default: {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.fileother);
                break;
            }

        }
        fileimage.setImageBitmap(bitmap);
        name.setText(myfile.getName());
        // A new listener is attached on every bind because convertView may be recycled from
        // another position; it captures this call's position, so the callback reports the row now
        // shown.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletelisten != null) {
                    deletelisten.OndeleteClicken(position);
                }
            }
        });
        // Both branches set visibility, so a recycled row never keeps its state from an earlier
        // bind.
        if (Noshow) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setDeletelisten(DeleteListen deletelisten) {
        this.deletelisten = deletelisten;
    }

    /**
     * 根据文件扩展名判断文件类型
     */
    private String fileForType(String filename) {
        // A name without a dot, e.g. "README", has no extension and gets no category.
        if (!filename.contains(".")) {
            return "";
        }

        // The extension runs from the last dot, keeps the dot and is compared ignoring case.
        // "Report.final.DOCX" gives ".docx".
        String filetype = filename.substring(filename.lastIndexOf(".")).toLowerCase(Locale.ENGLISH);
        // Each group is joined with ";" and the extension is tested as a substring of the joined
        // text; e.g. ".docx" is found inside ".doc;.docx;.dot;...". Groups are tried in the order
        // word, excel, ppt, image, archive, and the first match wins.
        String[] str = new String[]{".doc", ".docx", ".dot", ".dotx", ".docm", ".dotm", ".xml"};
        StringBuilder sb = new StringBuilder();
        String split = ";";
        for (int i = 0; i < str.length - 1; i++) {
            sb.append(str[i]).append(split);
        }
        sb.append(str[str.length - 1]);
        if (sb.toString().contains(filetype)) {
            return "word";
        }

        String[] str1 = new String[]{".xls", ".xlsx", ".xlsm", ".xltx", ".xltm", ".xlsb", ".xlam"};
        StringBuilder sb2 = new StringBuilder();
        String split2 = ";";
        for (int i = 0; i < str1.length - 1; i++) {
            sb2.append(str1[i]).append(split2);
        }
        sb2.append(str1[str1.length - 1]);

        if (sb2.toString().contains(filetype)) {
            return "excal";
        }

        String[] str2 = new String[]{".pptx", ".pptm", ".ppsx", ".potx", ".potm", ".ppam", ".ppsm", ".potm"};
        StringBuilder sb3 = new StringBuilder();
        String split3 = ";";
        for (int i = 0; i < str2.length - 1; i++) {
            sb3.append(str2[i]).append(split3);
        }
        sb3.append(str2[str2.length - 1]);
        if (sb3.toString().contains(filetype)) {
            return "ppt";
        }

        String[] str3 = new String[]{".bmp", ".jpg", ".jpeg", ".png", ".gif"};
        StringBuilder sb4 = new StringBuilder();
        String split4 = ";";
        for (int i = 0; i < str3.length - 1; i++) {
            sb4.append(str3[i]).append(split4);
        }
        sb4.append(str3[str3.length - 1]);
        if (sb4.toString().contains(filetype)) {
            return "img";
        }

        String[] str4 = new String[]{".rar", ".zip", ".cab", ".arj", ".lzh", ".ace", ".7-Zip", ".7z", ".tar", ".GZip", ".gz", ".UUE", ".BZ2", "Z"};
        StringBuilder sb5 = new StringBuilder();
        String split5 = ";";
        for (int i = 0; i < str4.length - 1; i++) {
            sb5.append(str4[i]).append(split5);
        }
        sb5.append(str4[str4.length - 1]);
        // Only this group's joined text is lowercased, so mixed-case entries such as ".GZip" can
        // match; e.g. "backup.GZIP" gives ".gzip" and returns "zip".
        if (sb5.toString().toLowerCase(Locale.ENGLISH).contains(filetype)) {
            return "zip";
        }
        return "";
    }
}
