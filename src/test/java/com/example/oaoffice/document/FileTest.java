/*
 * Drives the file management and download screens. Files are seeded by uploads through the server
 * API, and folders by adding records straight to the stub database. The tests then exercise the
 * list, type filter, search, public list, preview, upload, delete and download paths from the
 * activities. Downloads go through Robolectric's shadowed DownloadManager, with Downloads
 * installed for the whole class. Rows are located by name through indexOf wherever their order is
 * not itself under test.
 */
package com.example.oaoffice.document;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.work.FileManage.Down_LoadActivity;
import com.example.oaoffice.work.FileManage.File_ManageActivity;
import com.example.oaoffice.work.activity.ReadOnLineActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = FileTest.Downloads.class)
public class FileTest extends DocsTest {

    /** Robolectric's download manager, whose rows also answer their id as text (as the platform's do). */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // getString on the id column returns the long id as decimal text, so id 0 reads "0".
            // Every other column falls through to the shadow's cursor.
            return new CursorWrapper(super.query(query)) {
                @Override
                public String getString(int column) {
                    return column == getColumnIndex(DownloadManager.COLUMN_ID) ? String.valueOf(getLong(column)) : super.getString(column);
                }
            };
        }
    }

    /**
     * Uploads to the top level (pid 0) as the current user. Returns the id of the newest
     * managedFiles row, which is the one just added.
     */
    private String store(String name, String content) throws Exception {
        upload("api/fileManager/upload", "files", name, content, "pid", "0");
        return last("managedFiles", "id").str("id");
    }

    /** A folder, as the company's web console makes them (the app has no screen for it). */
    private String folder(String name, String ownerId) {
        // fileType "-1" is what makes this record a folder. It sits at the top level with size 0,
        // belongs to ownerId, and is in the current user's company.
        return table("managedFiles", "id").add(new Db.Rec().with("CompanyID", me().getCompanyID()).with("userId", ownerId)
                .with("pid", "0").with("name", name).with("fileType", "-1").with("createDate", Db.now()).with("fileSize", 0)).str("id");
    }

    private static ListView rows(Activity files) {
        return (ListView) files.findViewById(R.id.files);
    }

    /**
     * Linear search by row text. If no row matches, the test fails with an AssertionError naming
     * the file instead of returning -1.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (texts(row(list, i)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static File_ManageActivity files(int count) {
        // Opens a fresh file screen and waits until count rows are listed.
        File_ManageActivity files = start(File_ManageActivity.class);
        waitForRows(rows(files), count);
        return files;
    }

    /** Picks a type in the 类型 grid; the list reloads with it (and with the search text). */
    private static void chooseType(Activity files, int position) {
        // The type grid must become visible after selectType. In browse, position 1 keeps only
        // plan.docx and position 0 brings back every type.
        click(files, R.id.selectType);
        assertEquals(View.VISIBLE, files.findViewById(R.id.L_fileType).getVisibility());
        ((AdapterView<?>) files.findViewById(R.id.L_fileType).findViewById(R.id.filetype)).performItemClick(null, position, position);
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static DownloadManager.Request download(long id) {
        // Looks up an enqueued request by the id the shadow assigned; the tests read id 0 as the
        // first download the app asked for.
        return ((ShadowDownloadManager) Shadow.extract(downloads())).getRequest(id);
    }

    /** F1: own files and folders, by type and name; 公共文件 lists the colleagues' too; a folder opens its own list. */
    @Test
    public void browse() throws Exception {
        // The boss owns two files and a folder. The staff's spreadsheet appears only in the public
        // list.
        store("plan.docx", "计划");
        store("photo.png", "PNG");
        folder("合同", bossId);
        as(STAFF);
        store("staff.xlsx", "表格");
        as(BOSS);
        Activity files = openTile(10);
        assertEquals(File_ManageActivity.class, files.getClass());
        ListView list = rows(files);
        // The user's own view has 3 rows, without the colleague's file.
        waitForRows(list, 3);
        // The folder is listed first and has no download button, while a file row shows one.
        View folderRow = row(list, 0);
        assertTrue(texts(folderRow).contains("合同"));
        assertEquals(View.GONE, folderRow.findViewById(R.id.down).getVisibility());
        assertEquals(View.VISIBLE, row(list, indexOf(list, "plan.docx")).findViewById(R.id.down).getVisibility());
        chooseType(files, 1);
        waitForRows(list, 1);
        // The size reads 6B, the UTF-8 byte length of the two-character content "计划" (2 × 3
        // bytes).
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("plan.docx", "6B")));
        // The search text stays applied when the type changes: type 0 together with "photo" gives
        // one row.
        type(files, R.id.edt_search, "photo");
        chooseType(files, 0);
        waitForRows(list, 1);
        // With the search cleared, 公共文件 lists all four rows and hides the add button.
        type(files, R.id.edt_search, "");
        click(files, R.id.comment);
        waitForRows(list, 4);
        assertEquals(View.GONE, files.findViewById(R.id.add).getVisibility());
        // The folder opens its own screen titled with its name, without the radio group, and shows
        // the empty-state view because nothing is inside it.
        tap(list, 0);
        Activity inFolder = next(files);
        assertEquals("合同", text(inFolder, R.id.name));
        assertEquals(View.GONE, inFolder.findViewById(R.id.radiogroup).getVisibility());
        waitForVisible(inFolder.findViewById(R.id.ll_nodata));
    }

    /** F2: a picture opens in the image viewer with its download address, another file in the preview page. */
    @Test
    public void preview() throws Exception {
        store("photo.png", "PNG");
        store("notes.txt", "会议纪要");
        final File_ManageActivity files = files(2);
        tap(rows(files), indexOf(rows(files), "photo.png"));
        // The viewer may start only after a reply, so the test waits until a started activity is
        // queued.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return shadowOf(files).peekNextStartedActivity() != null;
            }
        });
        Intent image = shadowOf(files).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        // picURL carries the file's download address, ending in its name.
        assertTrue(image.getStringExtra("picURL").endsWith("/photo.png"));
        tap(rows(files), indexOf(rows(files), "notes.txt"));
        Activity page = opened(files);
        assertEquals(ReadOnLineActivity.class, page.getClass());
        // The preview page loads a URL on the stub server whose body is the stored text.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.base()));
        assertEquals("会议纪要", get(url));
    }

    /** F3: 上传 → 从文件 uploads the picked files one after another, 拍照 the camera's picture; the list then shows them. */
    @Test
    public void uploadFiles() throws Exception {
        localFile("a.docx", "A");
        localFile("b.xlsx", "B");
        File_ManageActivity files = files(0);
        click(files, R.id.add);
        popup().findViewById(R.id.from_file).performClick();
        // Both picked files are uploaded. The newest record is stored with fileType "2" and is
        // owned by the boss.
        pickFiles(files, "a.docx", "b.xlsx");
        waitForRows(rows(files), 2);
        assertEquals("2", last("managedFiles", "id").str("fileType"));
        assertEquals(bossId, last("managedFiles", "id").str("userId"));
        click(files, R.id.add);
        popup().findViewById(R.id.tv_takePhoto).performClick();
        // The camera is stood in for by writing a 40×30 JPEG under external storage temp/, named
        // after the output Uri's last segment, before the result is delivered.
        ShadowActivity.IntentForResult camera = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream photo = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp/" + output.getLastPathSegment()));
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        shadowOf(files).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitForRows(rows(files), 3);
        // The photo's record is stored with fileType "4".
        assertEquals("4", last("managedFiles", "id").str("fileType"));
    }

    /** F4: ticked files are deleted together, a folder by a long press; a colleague's folder is not the user's to delete. */
    @Test
    public void deleteFiles() throws Exception {
        // The boss owns three files and a folder, 4 rows in all.
        store("a.docx", "A");
        store("b.xlsx", "B");
        folder("合同", bossId);
        store("c.txt", "C");
        as(STAFF);
        // IsCommentList opens the public list, where the staff member sees all four of the boss's
        // rows.
        Activity shared = start(File_ManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), File_ManageActivity.class)
                .putExtra("IsCommentList", true));
        ListView sharedRows = rows(shared);
        waitForRows(sharedRows, 4);
        // A long press on row 0, the boss's folder, asks for confirmation; the server then refuses
        // with a toast because the staff member did not upload it.
        sharedRows.getOnItemLongClickListener().onItemLongClick(sharedRows, null, 0, 0);
        confirm();
        waitForToast("只能删除自己上传的文件");
        as(BOSS);
        Activity files = files(4);
        ListView list = rows(files);
        // Ticking two files shows the delete_down bar. Deleting them leaves the folder and c.txt.
        row(list, indexOf(list, "a.docx")).findViewById(R.id.Vcheck).performClick();
        row(list, indexOf(list, "b.xlsx")).findViewById(R.id.Vcheck).performClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.delete_down).getVisibility());
        click(files, R.id.delete);
        confirm();
        waitForRows(list, 2);
        // A long press on row 0 deletes the folder, which is listed first, leaving only c.txt.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        waitForRows(list, 1);
        assertTrue(texts(row(list, 0)).contains("c.txt"));
    }

    /** F5: a row's download button, or several ticked files, go to the system download manager from the server. */
    @Test
    public void downloadFiles() throws Exception {
        store("a.docx", "A");
        store("b.xlsx", "B");
        Activity files = files(2);
        ListView list = rows(files);
        // The row button enqueues request 0. Its URL is on the stub server and serves the stored
        // content "A".
        row(list, indexOf(list, "a.docx")).findViewById(R.id.down).performClick();
        waitForToast("a.docx  已添加下载列表");
        DownloadManager.Request first = download(0);
        String url = ((ShadowDownloadManager.ShadowRequest) Shadow.extract(first)).getUri().toString();
        assertTrue(url.startsWith(server.base()));
        assertEquals("A", get(url));
        // The request description must start with the prefix "OADownLoad;1;".
        assertTrue(((ShadowDownloadManager.ShadowRequest) Shadow.extract(first)).getDescription().toString().startsWith("OADownLoad;1;"));
        // Ticking both files and pressing downfile enqueues two more requests, 3 in all.
        row(list, 0).findViewById(R.id.Vcheck).performClick();
        row(list, 1).findViewById(R.id.Vcheck).performClick();
        click(files, R.id.downfile);
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return ((ShadowDownloadManager) Shadow.extract(downloads())).getRequestCount() == 3;
            }
        });
    }

    /** A name without a dot downloads as it is; when the last ticked file is gone from the server, the others still download. */
    @Test
    public void downloadOddFiles() throws Exception {
        // README has no dot in its name, and its id is kept so the record can be removed later.
        String readme = store("README", "R");
        store("a.docx", "A");
        Activity files = files(2);
        ListView list = rows(files);
        // Row 1 is README here, as the toast's name confirms.
        row(list, 1).findViewById(R.id.down).performClick();
        waitForToast("README  已添加下载列表");
        // The README record is removed from the server table after the list has loaded, so the
        // tick below still offers it.
        table("managedFiles", "id").remove(readme);
        row(list, 0).findViewById(R.id.Vcheck).performClick();
        row(list, 1).findViewById(R.id.Vcheck).performClick();
        click(files, R.id.downfile);
        // Even though README is gone, a.docx is still enqueued and reported.
        waitForToast("a.docx  已添加下载列表");
    }

    /** F6: 下载管理 lists the app's downloads; a finished one opens in another app; selected ones are removed. */
    @Test
    public void manageDownloads() throws Exception {
        store("a.docx", "A");
        Activity files = files(1);
        row(rows(files), 0).findViewById(R.id.down).performClick();
        waitForToast("a.docx  已添加下载列表");
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(download(0))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        click(files, R.id.downmanage);
        Activity manager = next(files);
        assertEquals(Down_LoadActivity.class, manager.getClass());
        ViewGroup loads = (ViewGroup) manager.findViewById(R.id.loadlist);
        assertEquals(1, loads.getChildCount());
        assertTrue(texts(loads.getChildAt(0)).contains("a.docx"));
        loads.getChildAt(0).findViewById(R.id.content).performClick();
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent's path ends with /d/a.docx.
        assertTrue(open.getData().getPath().endsWith("/d/a.docx"));
        // The first down_edit press enters edit mode. The second press, with a row checked, asks
        // to confirm its removal.
        click(manager, R.id.down_edit);
        loads.getChildAt(0).findViewById(R.id.L_check).performClick();
        click(manager, R.id.down_edit);
        confirm();
        // With the only entry removed, the list is empty and the no-data view is visible.
        assertEquals(0, loads.getChildCount());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.ll_nodata).getVisibility());
    }
}
