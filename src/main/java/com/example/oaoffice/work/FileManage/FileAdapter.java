/*
 * Binds file entries of type FileListBean.DataBean.ListBean to rows of the fileitem layout. For
 * each row it picks an icon from the entry's type code and shows the entry's selection state. For
 * type -1 it hides the check, the download button and the size; for other types it formats the
 * byte size in B, K, M or G. Clicks on the download button and on the selection area are passed,
 * with the row position, to a FileOperation listener set by the owner.
 */
package com.example.oaoffice.work.FileManage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;

import java.util.List;

public class FileAdapter extends MyBaseAdapter{
    public FileAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int itemLayoutRes() {
        return R.layout.fileitem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        View m_select=holder.obtainView(convertView,R.id.Vcheck);
        ImageView m_bt=(ImageView) holder.obtainView(convertView,R.id.down);
        ImageView m_check=(ImageView) holder.obtainView(convertView,R.id.check);
        ImageView m_filetype=(ImageView) holder.obtainView(convertView,R.id.filetype);
        TextView m_name=(TextView) holder.obtainView(convertView,R.id.name);
        TextView m_time=(TextView) holder.obtainView(convertView,R.id.time);
        TextView m_size=(TextView) holder.obtainView(convertView,R.id.size);

        FileListBean.DataBean.ListBean bean= (FileListBean.DataBean.ListBean) getItem(position);
        String filetype=bean.getFileType();
        // Codes 0 to 5 and -1 each map to one icon; any other code leaves the icon view as it was.
        switch (filetype){
            case "0":
                m_filetype.setImageResource(R.mipmap.fileother);
                break;
            case "1":
                m_filetype.setImageResource(R.mipmap.word);
                break;
            case "2":
                m_filetype.setImageResource(R.mipmap.excel);
                break;
            case "3":
                m_filetype.setImageResource(R.mipmap.ppt);
                break;
            case "4":
                m_filetype.setImageResource(R.mipmap.filepic);
                break;
            case "5":
                m_filetype.setImageResource(R.mipmap.rar);
                break;
            case "-1":
                m_filetype.setImageResource(R.mipmap.file);
                break;
        }

        // The check icon mirrors the bean's own selected flag.
        if (bean.isSelected()){
            m_check.setImageResource(R.mipmap.addcontacts);
        }else {
            m_check.setImageResource(R.drawable.unaddcontancts);
        }

        // Visibility is set in both branches because convertView may be a recycled row that was
        // last bound to the other kind of entry.
        if (bean.getFileType().equals("-1")){
            m_check.setVisibility(View.GONE);
            m_bt.setVisibility(View.GONE);
            m_size.setVisibility(View.GONE);

        }else {
            m_check.setVisibility(View.VISIBLE);
            m_bt.setVisibility(View.VISIBLE);
            m_size.setVisibility(View.VISIBLE);
        }

        m_name.setText(bean.getName());
        m_time.setText(bean.getCreateDate());

        // Size text is only written for entries that show a size, so type -1 rows never format a
        // size.
        if (!bean.getFileType().equals("-1")){
            m_size.setText(getSize(bean.getFileSize()));
        }

        m_bt.setTag(""+position);

        // position is captured as final, so each listener reports the row it was bound for; clicks
        // do nothing until setFileOperation has supplied a listener.
        m_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileoperation!=null){
                    fileoperation.OnDownLoad(position);
                }
            }
        });

        m_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fileoperation!=null){
                    fileoperation.Onset(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Later checks overwrite earlier ones, so the smallest fitting unit wins, with two truncated
     * decimals: for 1536 bytes, kb is 1 and 512*100/1024 is 50, padded to 150 and cut back to 50,
     * giving 1.50K.
     */
    private String getSize(long size){
        String Download_size="";

        if (size>=(long)1024*1024*1024){
            long _G=size/(1024*1024*1024);
            // Adding 100 and dropping the first character pads the 0 to 99 fraction to two digits:
            // 5 becomes 105 and then 05.
            String G_other=(size%(1024*1024*1024)*100/(1024*1024*1024)+100+"").substring(1);
            Download_size= _G+"."+G_other.substring(0,2)+"G";
        }

        if (size<(long)1024*1024*1024){
            long _M=size/(1024*1024);
            String M_other=(size%(1024*1024)*100/(1024*1024)+100+"").substring(1);
            Download_size=_M+"."+M_other+"M";
        }

        if (size<1024*1024){
            long kb=size/(1024);
            String kb_other=(size%(1024)*100/(1024)+100+"").substring(1);
            Download_size=kb+"."+kb_other+"K";
        }

        // Below 1024 the value is shown as whole bytes, with no decimals.
        if (size<1024){
            Download_size=size+"B";
        }

        return Download_size;
    }

    public FileOperation fileoperation;
    /**
     * Each callback receives the adapter position of the row that was clicked.
     */
    public interface FileOperation{
        void OnDownLoad(int position);
        void Onset(int position);
    }

    public void setFileOperation(FileOperation fileOperation){
        this.fileoperation=fileOperation;
    }

}
