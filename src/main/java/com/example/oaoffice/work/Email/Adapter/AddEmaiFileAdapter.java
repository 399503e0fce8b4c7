/*
 * Binds a list of file path strings to attachment rows, each showing the file name, an icon chosen
 * from its extension and a delete button. getView derives the name, asks fileForType for the icon,
 * which matches the extension through inList, and wires the delete button to the DeleteListen
 * given to setDeletelisten, passing the row position. The constructor fixes whether the delete
 * button shows, and getView applies that on every bind.
 */
package com.example.oaoffice.work.Email.Adapter;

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

public class AddEmaiFileAdapter extends MyBaseAdapter {

    private boolean NotShow;

    /**
     * Public and may be null; taps on the delete button do nothing until a listener is set.
     */
    public DeleteListen deletelisten;


    public AddEmaiFileAdapter(Context context, List list) {
        super(context, list);

    }

    /**
     * When notShow is true the delete button is hidden on every row. The two-argument constructor
     * leaves it visible.
     */
    public AddEmaiFileAdapter(Context context, List list, boolean notShow) {
        super(context, list);
        NotShow = notShow;
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.addemailfile_show;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View sanchu = holder.obtainView(convertView, R.id.sanchu);
        TextView name = ((TextView) holder.obtainView(convertView, R.id.name));
        ImageView filetype = (ImageView) holder.obtainView(convertView, R.id.filetype);
        // Items must be path strings, or this cast throws ClassCastException; only the last path
        // segment is shown, e.g. "/a/b/report.pdf" gives "report.pdf".
        String url = (String) getItem(position);
        File file = new File(url);
        Bitmap bitmap=fileForType(file.getName(),url);
        filetype.setImageBitmap(bitmap);
        name.setText(file.getName());
        // Attached again on each bind so a reused row reports its current position, not the one it
        // was first built for.
        sanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletelisten != null) {
                    deletelisten.OndeleteClicken(position);
                }
            }
        });


        // Both branches are needed because a reused row would otherwise keep the visibility from
        // its previous bind.
        if (NotShow) {
            sanchu.setVisibility(View.GONE);
        } else {
            sanchu.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    //获取对应类型的Bitmap
    private Bitmap fileForType(String filename, String extend) {
        if(!filename.contains(".")){
            return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.fileother);
        }
        // Takes the text from the last dot, so "b.DOCX" gives ".DOCX", which inList matches
        // case-insensitively to the word icon; a name ending in a dot gives "." and falls through
        // to the other icon.
        String s=filename.substring(filename.lastIndexOf("."));
        // Each test checks whether s, ignoring case, is one whole entry of the list string, and the
        // first branch that matches wins, so the order of the branches decides the icon.
        if(inList(".doc;.docx;.dot;.dotx;.docm;.dotm;.xml", s)) {   //word
            return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.word);
        }else if(inList(".xls;.xlsx;.xlsm;.xltx;.xltm;.xlsb;.xlam", s)){  //excel格式
            return  BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.excel);
        }else if(inList(".ppt;.pptx;.pptm;.ppsx;.potx;.potm;.ppam;.ppsm;.potm", s)){  //ppt格式
            return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ppt);
        }else if(inList(".bmp;.jpg;.jpeg;.png;.gif", s)){   //图片格式
            return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.filepic);
        }else if(inList(".rar;.zip;.cab;.arj;.lzh;.ace;.7-Zip;.7z;.tar;.GZip;.gz;.UUE;.BZ2;Z", s)){  //rar格式
            return  BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.rar);
        }else if(inList(".mp4;.3gp;.wmv;.ts;.mov;.m4v;.avi;.m3u8;.3gpp;.3gpp2;.mkv;.flv;.divx;.f4v;.rm;.asf;.ram;.mpg;.v8;.swf;.m2v;.asx;.ra;.ndivx;.rmvb;.xvid", s)){  //视频格式
            return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.vidio);
        }else{
            return BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.fileother);
        }

    }


    /**
     * Wrapping both sides in semicolons lets only whole entries match: ".do" becomes ";.do;",
     * which is not inside ";.doc;.docx;...", so the result is false.
     */
    private static boolean inList(String list, String ext) {
        return (";" + list.toLowerCase(Locale.ROOT) + ";").contains(";" + ext.toLowerCase(Locale.ROOT) + ";");
    }

    public void setDeletelisten(DeleteListen deletelisten) {
        this.deletelisten = deletelisten;
    }


    /**
     * 点击删除接口
     */
    public interface DeleteListen {
        void OndeleteClicken(int i);
    }
}
