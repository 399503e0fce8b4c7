/*
 * Binds each FileType entry of the list to one filetypeitem row, showing its image resource in the
 * pic view and its name in the name view.
 */
package com.example.oaoffice.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.MyBaseAdapter;
import com.example.oaoffice.work.FileManage.FileType;

import java.util.List;

public class FileTypeAdapter extends MyBaseAdapter{
	public FileTypeAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
		ImageView pic =holder.obtainView(convertView,R.id.pic);
		TextView name =holder.obtainView(convertView,R.id.name);
		// The cast expects every list entry to be a FileType; any other element throws
		// ClassCastException when that row is drawn.
		FileType fileType= (FileType) getItem(position);
		pic.setImageResource(fileType.getImage());
		name.setText(fileType.getName());
		return convertView;
	}

	@Override
	public int itemLayoutRes() {
		return R.layout.filetypeitem;
	}
}
