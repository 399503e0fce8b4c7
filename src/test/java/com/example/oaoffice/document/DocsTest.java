package com.example.oaoffice.document;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.example.oaoffice.R;
import com.example.oaoffice.testing.ServerTest;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the document, mail and file tests: the creator of "远航科技" (BOSS) and two colleagues (STAFF, CLERK) in it,
 * the app signed in as one of them at a time, and helpers that act on the screens as a user does.
 */
public abstract class DocsTest extends ServerTest {
    protected static final String BOSS = "13700000001";
    protected static final String STAFF = "13700000002";
    protected static final String CLERK = "13700000003";
    protected String bossId;
    protected String staffId;
    protected String clerkId;

    @Before
    public void signInUsers() throws Exception {
        String companyId = signIn(BOSS, "远航科技").getData().get(0).getCompanyID();
        bossId = me().getUserID();
        staffId = member(STAFF, companyId);
        clerkId = member(CLERK, companyId);
        markPaid();
        as(BOSS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A multipart upload of one file as the signed-in user, as the app's uploads send it; answers the reply. */
    protected JSONObject upload(String path, String part, String name, String content, String... fields) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("token", me().getToken()));
        form.addAll(Arrays.asList(fields));
        return new JSONObject(postFile(path, part, name, content.getBytes("UTF-8"), form.toArray(new String[0])));
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Makes a file in the phone's storage, where the file pickers look. */
    protected static File localFile(String name, String content) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** In a local file picker the screen has just opened, ticks the files by name and confirms; the screen gets them. */
    protected static void pickFiles(Activity screen, String... names) throws Exception {
        Activity picker = next(screen);
        ListView rows = (ListView) picker.findViewById(R.id.files);
        for (String name : names) {
            for (int i = 0; i < rows.getCount(); i++) {
                if (texts(row(rows, i)).contains(name)) {
                    rows.performItemClick(null, i, i);
                }
            }
        }
        click(picker, R.id.submit);
        back(screen, picker);
    }
}
