/*
 * Lets the user browse external storage one folder at a time, tick files whose extensions are
 * recognised, and hand the ticked absolute paths back to the caller. onCreate builds the list view
 * and lists the storage root. Tapping a folder shows its contents through GetFilesList, tapping a
 * file toggles it in selectlist, and back moves up one folder until the root is reached. The path
 * field tracks the folder on screen, and selectlist survives folder changes, so files ticked
 * elsewhere stay ticked. Submit puts selectlist into the result intent under result code 100.
 */
package com.example.oaoffice.work.FileManage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.work.Email.Adapter.EmaiFileAdapter;
import com.example.oaoffice.work.Email.Bean.FileType;

import java.io.File;
import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SelectFileActity extends BaseActivity implements View.OnClickListener {
    /**
     * Entries on screen, shared with the adapter; it is cleared and refilled in place so the
     * adapter keeps working on the same list object.
     */
    List<FileType> fileList = new ArrayList<>();
    private ListView files;
    private EmaiFileAdapter adapter;
    /**
     * Folder currently listed; it starts at the external storage root, which is also the folder
     * where back closes the screen.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath();//文件路径
    private TextView number;
    /**
     * Absolute paths of ticked files, in tick order; kept across folder changes and handed back on
     * submit.
     */
    private List<String> selectlist = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//android4.4以上沉浸处理
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        setContentView(R.layout.activity_email_file);
        intView();
        GetFilesList(path);   //显示文件列表

    }

    /*
     初始化控件
     */
    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        number = (TextView) findViewById(R.id.number);
        files = (ListView) findViewById(R.id.files);
        // Must be created before GetFilesList runs in onCreate, because that method calls
        // notifyDataSetChanged on it.
        adapter = new EmaiFileAdapter(this, fileList);
        files.setAdapter(adapter);
        files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type 1 marks a file and type 2 a folder, as set in getFiles; any other value is
                // ignored.
                switch (fileList.get(i).getType()) {
                    case 1:  //文件
                        // Toggles by path: a second tap on the same file removes it, so selectlist
                        // holds no duplicates, and the counter then shows the new size.
                        if (selectlist.contains(fileList.get(i).getFilePath())) {
                            fileList.get(i).setSelect(false);
                            selectlist.remove(fileList.get(i).getFilePath());
                        } else {
                            fileList.get(i).setSelect(true);
                            selectlist.add(fileList.get(i).getFilePath());
                        }
                        adapter.notifyDataSetChanged();
                        number.setText(selectlist.size() + "");
                        break;
                    case 2:    //文件夹
                        // Records the opened folder before listing it, so back knows which parent
                        // to return to.
                        path = fileList.get(i).getFilePath();
                        GetFilesList(fileList.get(i).getFilePath());
                        break;
                }
            }
        });
    }

    /*
    通过指令得到当前列表
    */
    private void GetFilesList(String path2) {
        File f = new File(path2);
        // Empties the list and refreshes at once, so the old folder's entries disappear even when
        // the new folder yields nothing.
        fileList.clear();
        adapter.notifyDataSetChanged();
        // listFiles returns null when path2 is not a readable directory, and getFiles then adds
        // nothing.
        getFiles(f.listFiles());

    }

    /*
        得到文件列表
     */
    protected void getFiles(File[] files2) {
        //目录不可读时listFiles返回null
        if (files2 == null) {
            return;
        }
        for (int i = 0; i < files2.length; i++) {
            File file = files2[i];
            // Folders are listed whatever their name, with the folder icon and no selection state.
            if (file.isDirectory()) {
                FileType f = new FileType();
                f.setFilePath(file.getAbsolutePath());
                f.setType(2);
                f.setName(file.getName());
                f.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.file));
                fileList.add(f);

            } else {
                // Files whose extension fileForType does not recognise are left out of the list.
                String type = fileForType(file.getName());
                if (type.equals("")) {
                    continue;
                }

                // Only the displayed name is lowercased; the stored path keeps its original case,
                // so it still matches entries in selectlist.
                String name = file.getName().toLowerCase();
                FileType f = new FileType();
                f.setFilePath(file.getAbsolutePath());
                f.setName(name);
                f.setType(1);
                // Restores the tick for files chosen earlier, for example after leaving and
                // re-entering this folder.
                if (selectlist.contains(file.getAbsolutePath())) {
                    f.setSelect(true);
                } else {
                    f.setSelect(false);
                }
                Bitmap bitmap;
                // Maps the category to an icon. Categories without a case here, such as "txt" for
                // .txt and .pdf, get the generic file icon.
                switch (type) {
                    case "word":
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.word);
                        break;
                    case "excal":
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.excel);
                        break;
                    case "ppt":
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ppt);
                        break;
                    case "img":
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.filepic);
                        break;
                    case "zip":
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rar);
                        break;
                    case "vidio":
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.vidio);
                        break;
                    default:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fileother);
                        break;
                }
                f.setBitmap(bitmap);
                fileList.add(f);
            }
            // Sorts folders and files together by name using Chinese-locale collation. Because
            // this runs inside the loop, the list is re-sorted and the adapter refreshed after
            // each added entry.
            Collections.sort(fileList, new Comparator<FileType>() {
                @Override
                public int compare(FileType fileType, FileType t1) {
                    Comparator cmp = Collator.getInstance(Locale.CHINA);
                    return cmp.compare(fileType.getName(), t1.getName());
                }
            });
            adapter.notifyDataSetChanged();
        }
    }


    /*
    文件格式
     */
    private String fileForType(String name) {
        String type = "";
        // A name without a dot has no extension and is not listed.
        if (!name.contains(".")) {
            return "";
        }
        // Takes the last extension, lowercased, and appends ';' so that a match needs a whole
        // entry in the ';'-separated lists: "Report.DOCX" gives ".docx;", which matches, while
        // "a.do" gives ".do;", which matches none.
        String end = name.substring(name.lastIndexOf(".")).toLowerCase(Locale.ENGLISH) + ";";
        if (".doc;.docx;".contains(end)) {
            return "word";
        } else if (".xls;.xlsx;".contains(end)) {
            return "excal";
        } else if (".ppt;.pptx;".contains(end)) {
            return "ppt";
        } else if (".bmp;.jpg;.jpeg;.png;.gif;".contains(end)) {
            return "img";
        } else if (".txt;.pdf;".contains(end)) {
            return "txt";
        } else {
            return type;
        }

    }

    /*
   重写物理返回事件
    */
    @Override
    public void onBackPressed() {
        // At the storage root, back closes the screen without setting a result; below the root,
        // the parent folder is listed and becomes the current path.
        if (path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            finish();
        } else {
            GetFilesList(new File(path).getParentFile().getAbsolutePath());   //显示文件列表
            path = new File(path).getParentFile().getAbsolutePath();
        }
    }


    /*
     重写物理返回健
      */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here with the same root check and parent step as onBackPressed, and
        // returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            if (path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                finish();
            } else {
                File fi = new File(path);
                GetFilesList(fi.getParentFile().getAbsolutePath());
                path = fi.getParentFile().getAbsolutePath();
            }

            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();   //取消
                break;
            case R.id.submit:
                //提交文件List
                Intent intent = new Intent();
                // Key "Filelist" carries the ticked paths; the cast relies on selectlist being an
                // ArrayList, which is Serializable.
                intent.putExtra("Filelist", (Serializable) selectlist);
                // Only submit sets result code 100; closing through tv_back or back at the root
                // sets none.
                setResult(100, intent);
                finish();
                break;
        }

    }
}
