/*
 * Lets the user browse external storage, pick documents and images, and return their absolute
 * paths to the calling screen. `fileList` backs the adapter and is cleared and refilled for each
 * directory. `path` tracks the directory on screen, and `selectlist` keeps the chosen paths across
 * directory changes, so relisting a folder re-marks earlier picks. Tapping a folder entry descends
 * into it, tapping a file entry toggles it, and back moves to the parent until the storage root is
 * reached, where the screen closes. Submit returns `selectlist` under "Filelist" with result code
 * 100.
 */
package com.example.oaoffice.work.Email.Acitivity;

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

/**
 * 类描述：选择文件
 */
public class EmailFileActity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the adapter by reference, so every change here must be followed by
     * `notifyDataSetChanged`.
     */
    List<FileType> fileList = new ArrayList<>();
    private EmaiFileAdapter adapter;
    private TextView number;
    private ListView files;
    /**
     * Directory currently listed; back compares it with the storage root to decide between going
     * up and closing.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Absolute paths of chosen files, kept across folders; membership, not the entry's flag,
     * decides the toggle.
     */
    private List<String> selectlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager brTintManager = new SystemBarTintManager(this);
            brTintManager.setStatusBarTintEnabled(true);
            brTintManager.setStatusBarTintResource(R.color.blue);// 通知栏所需颜色
        }
        // The layout must exist before `intView` looks up views, and `intView` must create the
        // adapter before `GetFilesList` notifies it.
        setContentView(R.layout.activity_email_file);
        intView();
        GetFilesList(path);
    }

    private void intView() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        number = (TextView) findViewById(R.id.number);
        files = (ListView) findViewById(R.id.files);
        adapter = new EmaiFileAdapter(this, fileList);
        files.setAdapter(adapter);
        files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Type 1 is a kept file and type 2 a folder, as assigned in `getFiles`.
                switch (fileList.get(i).getType()) {
                    case 1:
                        // Toggling by path means a file chosen in another visit to this folder is
                        // recognised, because relisting builds new entries.
                        if (selectlist.contains(fileList.get(i).getFilePath())){
                            fileList.get(i).setSelect(false);
                            selectlist.remove(fileList.get(i).getFilePath());
                        }else {
                            fileList.get(i).setSelect(true);
                            selectlist.add(fileList.get(i).getFilePath());
                        }
                        adapter.notifyDataSetChanged();
                        // Counts selections across all folders, not just the one on screen.
                        number.setText("" + selectlist.size());
                        break;
                    case 2:
                        // The field is updated so that back later climbs from this folder.
                        path = fileList.get(i).getFilePath();
                        GetFilesList(fileList.get(i).getFilePath());
                        break;
                }
            }
        });
    }

    /**
     * Clearing and notifying first means the list shows empty even when the directory cannot be
     * read.
     */
    private void GetFilesList(String path) {
        File f = new File(path);
        fileList.clear();
        adapter.notifyDataSetChanged();
        File[] files = f.listFiles();
        getFiles(files);
    }

    /**
     * 获取文件信息，筛选出文件夹和word excel ppt txt pdd 以及图片格式
     *
     * @param files
     */
    protected void getFiles(File files[]) {
        // 目录不可读时 listFiles() 返回 null
        if (files == null) {
            return;
        }
        for (int k = 0; k < files.length; k++) {
            File file = files[k];
            Bitmap bitmap = null;
            // Folders are always listed, whatever their contents.
            if (file.isDirectory()) {
                FileType folder = new FileType();
                folder.setFilePath(file.getAbsolutePath());
                folder.setType(2);
                folder.setName(file.getName());
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.file);
                folder.setBitmap(bitmap);
                fileList.add(folder);
            } else {
                // Files are kept only when `fileForType` returns a category; others are skipped.
                String end = fileForType(file.getName());
                if (!end.equals("")) {
                    /**
                     * 可以筛选出相应格式的文件，直接在if里面添加即可
                     */
                    String name = file.getName().toLowerCase();
                    FileType fileType = null;
                    fileType = new FileType();
                    fileType.setFilePath(file.getAbsolutePath());
                    fileType.setName(name);
                    fileType.setType(1);
                    // Re-marks files chosen on an earlier visit so their selection survives
                    // navigation.
                    if (selectlist.contains(file.getAbsolutePath())){
                        fileType.setSelect(true);
                    }else {
                        fileType.setSelect(false);
                    }
                    // For example "report.pdf" maps to "txt", which has no case here and gets the
                    // `fileother` icon.
                    switch (end) {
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
                    fileType.setBitmap(bitmap);
                    fileList.add(fileType);
                }
            }
            // The sort is repeated after each entry and ends ordered by name with a Chinese-locale
            // `Collator`, so folders and files are interleaved rather than grouped.
            Collections.sort(fileList, new Comparator<FileType>() {
                public int compare(FileType arg0, FileType arg1) {
                    Collator instance = Collator.getInstance(Locale.CHINA);
                    return instance.compare(arg0.getName(), arg1.getName());
                }
            });
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 格式判断
     *
     * @param fileName
     * @return
     */
    private String fileForType(String fileName) {
        // A name without a dot yields "", which the caller treats as not selectable.
        String end = "";
        if (!fileName.contains(".")) {
            return end;
        }
        // The trailing ";" makes the lookups below match a whole extension, e.g. "Photo.JPG"
        // becomes ".jpg;", found in the image list, while "a.tar.gz" becomes ".gz;" and returns
        // "".
        end = fileName.substring(fileName.lastIndexOf(".")).toLowerCase(Locale.ENGLISH) + ";";
        //文档
        if (".doc;.docx;".contains(end)) {
            return "word";
        }
        //表格
        else if (".xls;.xlsx;".contains(end)) {
            return "excal";
        }
        //幻灯片
        else if (".ppt;.pptx;".contains(end)) {
            return "ppt";
        }
        //图片
        else if (".bmp;.jpg;.jpeg;.png;.gif;".contains(end)) {
            return "img";
        } else if (".txt;.pdf;".contains(end)) {
            return "txt";
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // At the storage root back closes the screen; elsewhere the parent is listed and becomes
        // the current path.
        if (path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            finish();
        } else {
            File f = new File(path);
            GetFilesList(f.getParentFile().getAbsolutePath());
            path = f.getParentFile().getAbsolutePath();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same navigation as `onBackPressed`; returning true consumes the back key here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (path.equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                finish();
            } else {
                File f = new File(path);
                GetFilesList(f.getParentFile().getAbsolutePath());
                path = f.getParentFile().getAbsolutePath();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Closes without setting a result.
                finish();
                break;
            case R.id.submit:
                Intent intent = new Intent();
                // The cast holds because `selectlist` is an `ArrayList`, which is `Serializable`.
                intent.putExtra("Filelist", (Serializable) selectlist);
                setResult(100,intent);
                finish();
                break;
        }
    }
}
