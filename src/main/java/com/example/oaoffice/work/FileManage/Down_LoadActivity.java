/*
 * Shows the DownloadManager downloads tagged by this app as a list, and lets the user open, pause,
 * resume and delete them. Each onResume rebuilds loads from a full query, keeping only rows whose
 * description starts with OADownLoad. It hands that list to the LoadList view and starts a Handler
 * loop that refreshes running downloads every 200 ms. A registered completion receiver refreshes
 * the finished download's row. Row clicks act on the DownloadManager status code stored in each
 * bean, and the edit button switches the list into a selection mode whose selected downloads are
 * removed after a confirm dialog.
 */
package com.example.oaoffice.work.FileManage;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.example.oaoffice.R;
import com.example.oaoffice.application.MyApp;
import com.example.oaoffice.base.BaseActivity;
import com.example.oaoffice.utils.DownLoadUntil.SqlUtils.DownloadManagerPro;
import com.example.oaoffice.utils.DownLoadUntil.SqlUtils.LoadBean;
import com.example.oaoffice.utils.DownLoadUntil.SqlUtils.LoadList;
import com.example.oaoffice.utils.mytoast.ToastUtils;
import com.example.oaoffice.utils.openFile.openFile;
import com.example.oaoffice.utils.systemBarTintManager.SystemBarTintManager;
import com.example.oaoffice.utils.view.TiShiDialog;

import java.util.ArrayList;
import java.util.List;

public class Down_LoadActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True while the list is in browse mode; false once the edit button has switched it into
     * selection mode, until a delete, a cancel or an empty selection resets it.
     */
    boolean Isedit=true;
    private ImageView down_edit;
    private  android.app.DownloadManager downloadManager;//管理器
    private  DownloadManagerPro managerPro;
    /**
     * Shared by the cursor scans, the poller and the click callbacks; positions passed back from
     * LoadList index into it, so it must stay in the order last given to setLoadList.
     */
    private List<LoadBean> loads=new ArrayList<>();//下载列表
    private LoadList loadlist;
    private CompleteReceiver receiver;
    private Handler handler;//用来获取进度使用
    private View view;
    private View ll_nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        // The tinted status bar needs a translucent status bar, which is only requested from
        // KitKat on; older versions keep the default bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
            SystemBarTintManager tintManager=new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue);
        }
        // Views and listeners are set up first; the listeners only use downloadManager and
        // managerPro when clicked, and by then the lines below have set them.
        intView();
        downloadManager= (android.app.DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        managerPro=new DownloadManagerPro(downloadManager);
        //设置下载明细及状态监听
        handler=new Handler();
        receiver = new CompleteReceiver();
        // Registered here and unregistered in onDestroy, so completion broadcasts are handled for
        // the whole life of the activity, not only while it is in front.
        registerReceiver(receiver, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        MyApp.getInstance().addActivity(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first because getLoadList only appends; without this, each resume would
        // duplicate every row.
        loads.clear();
        getLoadList();


    }

    /**
     * The query has no filter, so the cursor walks every download the manager returns, and only
     * rows tagged with the OADownLoad description become beans.
     */
    private void getLoadList() {
        android.app.DownloadManager.Query query=new android.app.DownloadManager.Query();
        Cursor cursor=downloadManager.query(query);
        if (cursor.moveToFirst()){
            do {
                int status = cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
                String description = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_DESCRIPTION));//获取描述: OADownLoad;类型;时间;文件路径
                String title = cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_TITLE));//获取文件名
                String total = "" + cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//获取文件大小
                String process = "" + cursor.getInt(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));//获取下载进度
                String downpath=cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_URI));//获取下载的地址
                String id= cursor.getString(cursor.getColumnIndex(android.app.DownloadManager.COLUMN_ID)); //获取Id
                LoadBean bean=new LoadBean();

               if (description!=null){
                   if (description.startsWith("OADownLoad")){
                       bean.setId(id);
                       bean.setName(title);
                       // The description is split on semicolons and must have at least four parts:
                       // index 1 is the type, index 2 the time and index 3 the local file path.
                       bean.setTime(description.split(";")[2]);
                       bean.setType(description.split(";")[1]);
                       bean.setProgress(process);
                       bean.setSize(total);
                       // Status is stored as text, so the click switches below compare it with
                       // strings such as "8" rather than with the STATUS_ constants.
                       bean.setLoadstatic(status+"");
                       bean.setPath(downpath);
                       bean.setFilePath(description.split(";")[3]);
                       loads.add(bean);
                   }
               }
                }while (cursor.moveToNext());

        }
        cursor.close();
        Show();
        loadlist.setLoadList(loads);
        // Starts the polling loop: runnable calls getStatus(), which reposts itself every 200 ms
        // until onDestroy removes it.
        handler.postDelayed(runnable,200);

    }

    /**
     * Shows the empty placeholder when no tagged download was found, and the list container
     * otherwise.
     */
    private void Show() {
        if (loads.size()==0){
            ll_nodata.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        }else {
            ll_nodata.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void intView() {
        View back=findViewById(R.id.tv_back);
        back.setOnClickListener(this);
        loadlist= (LoadList) findViewById(R.id.loadlist);
        down_edit= (ImageView) findViewById(R.id.down_edit);
        view=findViewById(R.id.view);
        ll_nodata=findViewById(R.id.ll_nodata);
        down_edit.setOnClickListener(this);

        loadlist.setItemClickListen(new LoadList.ItemClickListen() {
            @Override
            public void OnItemClickListen(int poistion) {

                // Only status 8, DownloadManager.STATUS_SUCCESSFUL, opens the file from its stored
                // local path; taps on rows in any other state do nothing.
                switch (loads.get(poistion).getLoadstatic()) {
                    case "8"://下载成功
                        openFile.openFile(loads.get(poistion).getFilePath(), Down_LoadActivity.this);
                        break;

                }
            }

            @Override
            public void OnStaticClickListener(final int poistion) {

                // Codes follow DownloadManager: 1 pending, 2 running, 4 paused, 8 successful, 16
                // failed. A successful row matches no case and goes straight to the reload.
                switch (loads.get(poistion).getLoadstatic()) {

                    case "2"://正在下载

                        // Pausing is only attempted when DownloadManagerPro reports that the pause
                        // and resume methods exist; otherwise a short toast is shown.
                        if (DownloadManagerPro.isExistPauseAndResumeMethod()){
                            managerPro.pauseDownload(Long.parseLong(loads.get(poistion).getId()));//暂停
                        }else {
                            ToastUtils.disPlayShort(Down_LoadActivity.this,"该手机不支持当前操作");
                        }

                        break;
                    case "16"://下载失败
                        managerPro.resumeDownload(Long.parseLong(loads.get(poistion).getId()));//重新下载
                        break;
                    case "4"://已暂停
                        managerPro.resumeDownload(Long.parseLong(loads.get(poistion).getId()));//继续下载
                        break;
                    case "1"://等待中
                        managerPro.pauseDownload(Long.parseLong(loads.get(poistion).getId()));//暂停下载
                        break;

                }
                // Reloads from the manager so the row shows the new status at once, instead of
                // waiting for the poller.
                loads.clear();
                getLoadList();
            }

            @Override
            public void OnSelectClickListen(int poistion) {
                // Flips the selection flag on the bean itself, then gives LoadList the same beans
                // again so the check mark redraws, without querying the manager.
                if (loads.get(poistion).isSelect()){
                    loads.get(poistion).setSelect(false);
                }else {
                    loads.get(poistion).setSelect(true);
                }
                Show();
                loadlist.setLoadList(loads);
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.down_edit:

                // The first press enters selection mode: the icon becomes delete, LoadList is told
                // to show selection, and the reload rebuilds the beans, which clears any old
                // selections.
                if (Isedit){
                    Isedit=false;
                    down_edit.setImageResource(R.mipmap.delete);
                    loadlist.setEditType(true);
                    loads.clear();
                    getLoadList();
                }else {
                    boolean isSelect=false;
                    // Any one selected bean is enough to open the delete dialog.
                    for (int i=0;i<loads.size();i++){
                        if (loads.get(i).isSelect()){
                            isSelect=true;
                        }
                    }

                    if (isSelect) {

                        DeleteDownLoad();
                        // The button ignores clicks while the dialog is open; both dialog outcomes
                        // set this listener again.
                        down_edit.setOnClickListener(null);

                    }else {

                        // With nothing selected, pressing delete just leaves selection mode.
                        Isedit=true;
                        down_edit.setImageResource(R.mipmap.down_edit);
                        down_edit.setOnClickListener(this);
                        loadlist.setEditType(false);
                        loads.clear();
                        getLoadList();
                    }
                }

                break;
        }
    }

    private void DeleteDownLoad() {

        DeleteItem("是否要删除数据");

    }

    private void DeleteItem(String str) {
        // Both dialog buttons restore browse mode and reload the list; only confirm removes the
        // selected downloads first.
        TiShiDialog.show(this,str, new TiShiDialog.OnConfirmListener() {
            @Override
            public void onConfirmClick() {

                down_edit.setImageResource(R.mipmap.down_edit);
                down_edit.setOnClickListener(Down_LoadActivity.this);
                loadlist.setEditType(false);
                Isedit=true;

               for (int i=0;i<loads.size();i++){
                   if (loads.get(i).isSelect()){
                       // remove cancels the download and deletes it from the manager, so the
                       // reload below no longer finds it.
                       downloadManager.remove(Long.parseLong(loads.get(i).getId()));
                   }
               }

               loads.clear();
               getLoadList();
            }

            @Override
            public void onCancleClick() {

                Isedit=true;
                loadlist.setEditType(false);
                down_edit.setImageResource(R.mipmap.down_edit);
                down_edit.setOnClickListener(Down_LoadActivity.this);
                loads.clear();
                getLoadList();
            }
        });
    }

    /**
     * Runs for each download-complete broadcast; the id it carries picks the row to refresh.
     */
    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is used when the broadcast carries no download id.
            long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            getStatus(id);
        }
    }
    /**
     * Refreshes the bean whose id matches the finished download, with ids compared as strings
     * because LoadBean stores them as text, and then schedules the poller 100 ms later.
     */
    private void getStatus(long id) {
        android.app.DownloadManager.Query query = new android.app.DownloadManager.Query().setFilterById(id);
        Cursor cursor=null;
        try{
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int downloaded = cursor.getInt(columnIndex);
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String total = "" + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//获取文件大小
                String id_ = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID))+""; //获取Id
                for (int i=0;i<loads.size();i++){

                    if (loads.get(i).getId().equals(""+id_)){
                        loads.get(i).setProgress(""+downloaded);
                        loads.get(i).setLoadstatic(""+status);
                        loads.get(i).setSize(total);
                        // Gives LoadList the updated bean together with its position, so it can
                        // update that row.
                        loadlist.ChangeDate(loads.get(i),i);
                    }
                }

            }
        }finally {
            // The finally block closes the cursor even if a column lookup throws.
            if (cursor!=null){
                cursor.close();
            }

        }
        handler.postDelayed(runnable,100);
    }

    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            getStatus();

        }
    };
    private void getStatus() {
        // Queries only running downloads. Every row of the cursor is refreshed on each
        // tick.
        android.app.DownloadManager.Query query = new android.app.DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_RUNNING);
        Cursor cursor=null;
        try{
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                int columnIndex = cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int downloaded = cursor.getInt(columnIndex);
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String total = "" + cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));//获取文件大小
                String id_ = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID))+""; //获取Id
                for (int i=0;i<loads.size();i++){

                    // Cursor rows with no matching bean, such as downloads without the OADownLoad
                    // tag, are skipped.
                    if (loads.get(i).getId().equals(""+id_)){
                        loads.get(i).setProgress(""+downloaded);
                        loads.get(i).setLoadstatic(""+status);
                        loads.get(i).setSize(total);
                        loadlist.ChangeDate(loads.get(i),i);
                    }
                }
                } while (cursor.moveToNext());
            }
        }finally {
            if (cursor!=null){
                cursor.close();
            }

        }
        // Reposting here keeps the loop running every 200 ms until onDestroy removes the
        // callbacks.
        handler.postDelayed(runnable,200);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            unregisterReceiver(receiver);
        }
        // removeCallbacks drops every pending post of runnable, which ends the polling loop once
        // the activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
