/*
 * Checks the official-document screens reached through tile 18, with three users of one company
 * switched through as(...). circulate posts a document through the server API as the current user
 * and returns the id of the newest officials row. detail opens DocumentDetailActivity by id and
 * type, then waits until the title fills or the screen closes. tabList and filter reach each
 * fragment's list and its sign-state bar. The checks cover creating, searching, signing,
 * commenting, forwarding, attachments, the sign record, deleting what was sent, and both kinds of
 * folder. All state lives in the stub server's tables, so each step's result is checked there as
 * well as on screen.
 */
package com.example.oaoffice.document;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.oaoffice.R;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.work.Document.Acitivity.AddDocumentActivity;
import com.example.oaoffice.work.Document.Acitivity.DocumentActivity;
import com.example.oaoffice.work.Document.Acitivity.DocumentDetailActivity;
import com.example.oaoffice.work.Document.Acitivity.DocumentList1Activity;
import com.example.oaoffice.work.Document.Acitivity.DocumentList2Activity;
import com.example.oaoffice.work.Document.Acitivity.FileDetailActivity;
import com.example.oaoffice.work.Document.Acitivity.SetCirculatedActivity;
import com.example.oaoffice.work.Document.Acitivity.SetReceiveActivity;
import com.example.oaoffice.work.Document.Acitivity.SignRecodeActivity;
import com.example.oaoffice.work.Document.Fragment.DocumentFragment1;
import com.example.oaoffice.work.Document.Fragment.DocumentFragment2;
import com.example.oaoffice.work.activity.ReadOnLineActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocumentTest extends DocsTest {

    /** A document the signed-in user sends to the users through the server; answers its id. */
    private String circulate(String title, String affix, String... to) throws Exception {
        // Receiver ids are joined with ';'. fileSite 0 leaves the document out of any circulation
        // folder, while browseFolders passes 1 to file it into the first folder created.
        call("api/official/circularize", "receiveUserId", TextUtils.join(";", to), "fileSite", "0", "fileTitle", title,
                "detail", "<p>请阅</p>", "affix", affix);
        // The id is read back from the newest officials row, so nothing else may add a document
        // between the post and this read.
        return last("officials", "id").str("id");
    }

    private static DocumentDetailActivity detail(String id, String type) {
        final DocumentDetailActivity d = start(DocumentDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DocumentDetailActivity.class).putExtra("type", type).putExtra("id", id));
        // Waiting on isFinishing as well as the title lets foreignDocumentCloses see a screen that
        // shuts without ever showing a title.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return d.isFinishing() || !text(d, R.id.title).isEmpty();
            }
        });
        return d;
    }

    /** The list of the tab's fragment of the documents screen. */
    private static ListView tabList(Activity screen, Class<? extends Fragment> tab) {
        // The fragment's view must already be created; getView() is dereferenced without a check.
        return (ListView) page((FragmentActivity) screen, tab).getView().findViewById(R.id.lsv);
    }

    /** Taps the filter (全部/已签收/未签收) above the list. */
    private static void filter(ListView list, int position) {
        // View.findViewById also searches descendants, so the climb stops at the nearest ancestor
        // holding this list's own filter bar.
        View page = list;
        while (page.findViewById(R.id.mytab) == null) {
            page = (View) page.getParent();
        }
        // The filter bar's first child is the RecyclerView of filter chips.
        RecyclerView tabs = (RecyclerView) ((ViewGroup) page.findViewById(R.id.mytab)).getChildAt(0);
        // findViewHolderForAdapterPosition needs that chip laid out; positions are 0 全部, 1 已签收, 2
        // 未签收.
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item).performClick();
    }

    /** D1: a new document goes to the picked colleague, filed in a circulation folder, with an attachment; 我的提交 shows it. */
    @Test
    public void createAndCirculate() throws Exception {
        // The folder is made before the form opens so the type popup lists it at position 1, which
        // is later stored as fileSite 1.
        call("api/official/addCircularizeType", "folderName", "合同", "intro", "");
        // Written to external storage, where pickFiles' picker lists it.
        localFile("plan.txt", "计划");
        Activity docs = openTile(18);
        assertEquals(DocumentActivity.class, docs.getClass());
        click(docs, R.id.tv_add);
        AddDocumentActivity add = (AddDocumentActivity) next(docs);
        click(add, R.id.submit);
        // With nothing filled, the receiver is checked first; after picking one and attaching, the
        // next submit is refused for the title.
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        click(add, R.id.selectpeople1);
        pickColleagues(add, staffId);
        assertEquals(STAFF, text(add, R.id.selectpeople1));
        click(add, R.id.type);
        ((AdapterView<?>) popup().findViewById(R.id.pop_list)).performItemClick(null, 1, 1);
        assertEquals("合同", text(add, R.id.type));
        click(add, R.id.selectFile);
        pickFiles(add, "plan.txt");
        waitForRows((AdapterView<?>) add.findViewById(R.id.filegrid), 1);
        click(add, R.id.submit);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(add, R.id.title, "年度计划");
        click(add, R.id.submit);
        waitForFinish(add);
        Db.Rec doc = last("officials", "id");
        assertEquals("1", doc.str("fileSite"));
        assertTrue(doc.str("affix").endsWith("/plan.txt"));
        // The receiver gets exactly one message of kind 9, the same kind the forward check reads.
        assertEquals(1, messagesTo(staffId, 9).size());
        back(docs, add);
        ListView sent = tabList(docs, DocumentFragment2.class);
        waitForRows(sent, 1);
        // The sent row shows 未签收 because the receiver has not signed yet.
        assertTrue(texts(row(sent, 0)).containsAll(Arrays.asList("年度计划", "接收人:" + STAFF, "未签收")));
    }

    /** D2: the received list searches and filters by sign state; a row opens the document to sign. */
    @Test
    public void findAndReadReceived() throws Exception {
        circulate("年度计划", "", staffId);
        circulate("采购通知", "", staffId);
        as(STAFF);
        Activity docs = openTile(18);
        ListView received = tabList(docs, DocumentFragment1.class);
        waitForRows(received, 2);
        // Row 0 holds the document circulated second, so the newest is listed first.
        assertTrue(texts(row(received, 0)).containsAll(Arrays.asList("采购通知", "发送者:" + BOSS, "未签收")));
        filter(received, 1);
        // Neither document is signed, so the 已签收 filter empties the list; filter 0 restores both.
        waitForRows(received, 0);
        filter(received, 0);
        waitForRows(received, 2);
        type(docs, R.id.edt_search, "计划");
        // Searching 计划 leaves only 年度计划.
        waitForRows(received, 1);
        tap(received, 0);
        DocumentDetailActivity d = (DocumentDetailActivity) next(docs);
        waitForText(d, R.id.singin, "签收");
        assertEquals("年度计划", text(d, R.id.title));
        assertEquals(STAFF, text(d, R.id.selectpeople1));
        assertEquals("请阅", text(d, R.id.content).trim());
        // Delete is hidden when the document is opened as received.
        assertEquals(View.GONE, d.findViewById(R.id.delete).getVisibility());
    }

    /** D2 rule: a document the user neither sent nor received does not open. */
    @Test
    public void foreignDocumentCloses() throws Exception {
        String id = circulate("年度计划", "", staffId);
        as(CLERK);
        // CLERK neither sent nor received this document, so the screen closes with a toast.
        DocumentDetailActivity d = detail(id, "1");
        assertTrue(d.isFinishing());
        assertEquals("公文不存在或已删除", ShadowToast.getTextOfLatestToast());
    }

    /** D3: 签收 asks for a receive folder; the document is filed there and shows 已签收. */
    @Test
    public void signAndFile() throws Exception {
        String id = circulate("年度计划", "", staffId);
        as(STAFF);
        // The folder belongs to STAFF, so it appears in STAFF's sign dialog after the fixed first
        // row 不归档查看.
        call("api/official/addReceiveType", "folderName", "已办", "intro", "");
        DocumentDetailActivity d = detail(id, "1");
        click(d, R.id.singin);
        ListView folders = (ListView) dialogWith(R.id.content).findViewById(R.id.content);
        assertEquals("不归档查看", texts(row(folders, 0)).get(0));
        // Row 1 is the first real folder, and the receipt is stored with receiveFileSite 1.
        folders.performItemClick(null, 1, 1);
        waitForText(d, R.id.singin, "已签收");
        assertEquals(STAFF, text(d, R.id.selectpeople2));
        assertEquals(1, last("officialReceipts", "id").num("receiveFileSite"));
    }

    /** D4: a comment is added to the list and the box is cleared; an empty one is refused. */
    @Test
    public void comment() throws Exception {
        String id = circulate("年度计划", "", staffId);
        as(STAFF);
        DocumentDetailActivity d = detail(id, "1");
        click(d, R.id.submit1);
        waitForToast("请输入意见");
        type(d, R.id.myidears, "同意");
        click(d, R.id.submit1);
        ListView ideas = (ListView) d.findViewById(R.id.idears);
        waitForRows(ideas, 1);
        // A comment row shows the author followed by a colon, then the text.
        assertEquals(Arrays.asList(STAFF + ":", "同意"), texts(row(ideas, 0)));
        assertEquals("", text(d, R.id.myidears));
    }

    /** D5: forwarding needs a recipient; the picked colleague then receives the document and is told. */
    @Test
    public void forward() throws Exception {
        String id = circulate("年度计划", "", staffId);
        as(STAFF);
        DocumentDetailActivity d = detail(id, "1");
        click(d, R.id.forward);
        // The toast is read without waiting, so the missing recipient is caught before any request
        // goes out.
        assertEquals("请选择转发接收人", ShadowToast.getTextOfLatestToast());
        click(d, R.id.forwardpeople);
        pickColleagues(d, clerkId);
        click(d, R.id.forward);
        waitForToast("转发成功");
        // The receipt records STAFF as the forwarder, and CLERK's message carries the document id
        // as TaskNo.
        assertEquals(staffId, last("officialReceipts", "id").str("forwardUserId"));
        assertEquals(id, messagesTo(clerkId, 9).get(0).str("TaskNo"));
    }

    /** D6: a picture attachment opens in the image viewer, another file in the server's preview page. */
    @Test
    public void openAttachments() throws Exception {
        // Each upload's returned fileName becomes an entry in the comma-separated affix list.
        String png = upload("api/file/uploadFile", "file", "chart.png", "PNG", "type", "15").getJSONObject("data").getString("fileName");
        String pdf = upload("api/file/uploadFile", "file", "report.txt", "季度报告", "type", "15").getJSONObject("data").getString("fileName");
        String id = circulate("年度计划", png + "," + pdf, staffId);
        as(STAFF);
        final DocumentDetailActivity d = detail(id, "1");
        AdapterView<?> files = (AdapterView<?>) d.findViewById(R.id.filegrid);
        waitForRows(files, 2);
        // Position 0 is the picture; it starts ImageActivity with the stored file name as picURL.
        files.performItemClick(null, 0, 0);
        Intent image = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(png, image.getStringExtra("picURL"));
        files.performItemClick(null, 1, 1);
        // The second attachment opens ReadOnLineActivity, whose WebView loads a stub-server URL
        // that serves the file's text.
        Activity preview = opened(d);
        assertEquals(ReadOnLineActivity.class, preview.getClass());
        String url = shadowOf((WebView) preview.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith(server.base()));
        assertTrue(get(url).contains("季度报告"));
    }

    /** D7: the sign-for record lists each receiver with their state. */
    @Test
    public void signRecord() throws Exception {
        String id = circulate("年度计划", "", staffId, clerkId);
        as(STAFF);
        // Only STAFF signs, so the record shows one receiver signed and one not.
        call("api/official/sign", "id", id, "type", "0");
        DocumentDetailActivity d = detail(id, "1");
        click(d, R.id.record);
        Activity record = next(d);
        assertEquals(SignRecodeActivity.class, record.getClass());
        ListView rows = (ListView) record.findViewById(R.id.lsv);
        waitForRows(rows, 2);
        assertTrue(texts(row(rows, 0)).containsAll(Arrays.asList("发送人:" + BOSS + "  接收人:" + STAFF, "已签收")));
        // Record rows follow the order of receiver ids passed to circulate.
        assertTrue(texts(row(rows, 1)).containsAll(Arrays.asList("发送人:" + BOSS + "  接收人:" + CLERK, "未签收")));
    }

    /** D8: 我的提交 filters by sign state; the detail of a sent document offers delete, which closes it. */
    @Test
    public void reviewAndDeleteSent() throws Exception {
        String signed = circulate("年度计划", "", staffId);
        circulate("采购通知", "", staffId);
        as(STAFF);
        call("api/official/sign", "id", signed, "type", "0");
        as(BOSS);
        Activity docs = openTile(18);
        // radiobutton2 switches to the 我的提交 page.
        click(docs, R.id.radiobutton2);
        ListView sent = tabList(docs, DocumentFragment2.class);
        waitForRows(sent, 2);
        filter(sent, 1);
        // Only the document STAFF signed passes the 已签收 filter.
        waitForRows(sent, 1);
        tap(sent, 0);
        DocumentDetailActivity d = (DocumentDetailActivity) next(docs);
        waitForText(d, R.id.title, "年度计划");
        assertEquals(View.GONE, d.findViewById(R.id.singin).getVisibility());
        // Sign and forward are hidden when the detail is opened by its sender.
        assertEquals(View.GONE, d.findViewById(R.id.forward).getVisibility());
        click(d, R.id.delete);
        waitForFinish(d);
        // Deleting keeps the row but marks it deleted.
        assertTrue(table("officials", "id").get(signed).is("deleted"));
    }

    /** D9: 设置 → 接收分类: add (a name is required), edit and delete a folder. */
    @Test
    public void manageReceiveFolders() throws Exception {
        Activity docs = openTile(18);
        click(docs, R.id.tv_set);
        Activity settings = next(docs);
        click(settings, R.id.receive);
        Activity folders = next(settings);
        assertEquals(SetReceiveActivity.class, folders.getClass());
        final ListView rows = (ListView) folders.findViewById(R.id.lsv);
        click(folders, R.id.tv_add);
        Dialog add = dialogWith(R.id.Name);
        add.findViewById(R.id.confirm).performClick();
        // The add dialog refuses an empty name and stays open, so the same dialog is filled in
        // next.
        assertEquals("请输入文件夹名称", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.Name)).setText("已办");
        ((TextView) add.findViewById(R.id.describe)).setText("办结的公文");
        add.findViewById(R.id.confirm).performClick();
        waitForRows(rows, 1);
        assertTrue(texts(row(rows, 0)).containsAll(Arrays.asList("已办", "办结的公文", "创建者:" + BOSS)));
        // manager shows each row's edit and delete controls.
        click(folders, R.id.manager);
        row(rows, 0).findViewById(R.id.edit).performClick();
        Dialog edit = dialog();
        assertEquals("已办", ((TextView) edit.findViewById(R.id.Name)).getText().toString());
        ((TextView) edit.findViewById(R.id.Name)).setText("已阅");
        edit.findViewById(R.id.confirm).performClick();
        // Both the count and the text are checked because the edit reloads the list; an append
        // instead of a replace would fail the count.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return rows.getCount() == 1 && texts(row(rows, 0)).contains("已阅");
            }
        });
        row(rows, 0).findViewById(R.id.delete).performClick();
        // Delete asks for confirmation before the request goes out.
        confirm();
        waitForRows(rows, 0);
    }

    /** D9: 传阅分类 search by name and edit (its update names the id "Id"). */
    @Test
    public void searchAndEditCirculationFolders() throws Exception {
        call("api/official/addCircularizeType", "folderName", "合同", "intro", "");
        call("api/official/addCircularizeType", "folderName", "通知", "intro", "");
        SetCirculatedActivity folders = start(SetCirculatedActivity.class);
        final ListView rows = (ListView) folders.findViewById(R.id.lsv);
        waitForRows(rows, 2);
        type(folders, R.id.edt_search, "通知");
        // Searching 通知 leaves only the second folder, which the edit then changes.
        waitForRows(rows, 1);
        click(folders, R.id.manager);
        row(rows, 0).findViewById(R.id.edit).performClick();
        ((TextView) dialog().findViewById(R.id.describe)).setText("全员");
        confirm();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return rows.getCount() == 1 && texts(row(rows, 0)).contains("全员");
            }
        });
        // The second folder created has id 2 in the stub table; its intro is now 全部 changed to 全员,
        // showing the update reached the right record.
        assertEquals("全员", table("officialCircularizeTypes", "id").get("2").str("intro"));
    }

    /** Opens the folder row of the settings screen, its info and its documents; answers the document list. */
    private static Activity folderDocuments(Activity settings, String folder) throws Exception {
        ListView rows = (ListView) settings.findViewById(R.id.lsv);
        waitForRows(rows, 1);
        tap(rows, 0);
        Activity info = next(settings);
        assertEquals(FileDetailActivity.class, info.getClass());
        waitForText(info, R.id.fileName, folder);
        click(info, R.id.open);
        Activity list = next(info);
        assertEquals(folder, text(list, R.id.title));
        ListView docs = (ListView) list.findViewById(R.id.lsv);
        waitForRows(docs, 1);
        assertTrue(texts(row(docs, 0)).contains("采购合同"));
        // Tapping the document starts its detail; the caller reads the type extra from the Intent
        // started next.
        tap(docs, 0);
        return list;
    }

    /** D10: a folder shows its info, then the documents filed in it (received or sent); a search typed quickly lists each once. */
    @Test
    public void browseFolders() throws Exception {
        call("api/official/addCircularizeType", "folderName", "合同", "intro", "");
        // fileSite 1 files this document into 合同, the only circulation folder.
        call("api/official/circularize", "receiveUserId", staffId, "fileSite", "1", "fileTitle", "采购合同", "detail", "", "affix", "");
        Activity sent = folderDocuments(start(SetCirculatedActivity.class), "合同");
        assertEquals(DocumentList2Activity.class, sent.getClass());
        // The sent folder list opens a detail with type 2, the received one with type 1.
        assertEquals("2", shadowOf(sent).getNextStartedActivity().getStringExtra("type"));
        as(STAFF);
        call("api/official/addReceiveType", "folderName", "已办", "intro", "");
        // This is the only document, so its id is 1; signing it files it into 已办, where the
        // received folder then lists it.
        call("api/official/sign", "id", "1", "type", "1");
        Activity received = folderDocuments(start(SetReceiveActivity.class), "已办");
        assertEquals(DocumentList1Activity.class, received.getClass());
        assertEquals("1", shadowOf(received).getNextStartedActivity().getStringExtra("type"));
        type(received, R.id.edt_search, "采");
        type(received, R.id.edt_search, "采购");
        waitForReplies();
        // Two searches typed in quick succession still leave one row once every reply has arrived,
        // so an earlier reply does not add to a later one.
        assertEquals(1, ((ListView) received.findViewById(R.id.lsv)).getAdapter().getCount());
    }
}
