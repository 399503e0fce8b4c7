/*
 * Checks publishing a demand through the MakeDamendActivity form, which opens from
 * AllDemandActivity. openForm signs in, seeds a category, opens the form and waits for its opening
 * dialog to close. fill then chooses the first type and types the text fields, and pickEndTime
 * sets the end date through two picker dialogs. One check adds a photo, submits, and finds the
 * demand both under 我的需求 and in the stub tables. The other shows that an empty title and a past
 * end time are each refused and that nothing is stored.
 */
package com.example.oaoffice.demand;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.Demand.Activity.AllDemandActivity;
import com.example.oaoffice.Shops.Demand.Activity.MakeDamendActivity;
import com.example.oaoffice.Shops.Demand.Activity.MyDemandActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublishDemandTest extends DemandTest {

    private MakeDamendActivity openForm() throws Exception {
        signIn("13900000001", "甲公司");
        // The category must exist before the form opens, because fill picks grid position 0 and
        // the success check expects it to be 装修.
        category("装修");
        AllDemandActivity hall = start(AllDemandActivity.class);
        hall.findViewById(R.id.makedemand).performClick();
        MakeDamendActivity make = (MakeDamendActivity) next(hall);
        // Fields are touched only after the form's opening dialog has closed.
        waitForDialogClosed();
        return make;
    }

    /** Picks the end date (years from now) and time in the two picker dialogs. */
    private static void pickEndTime(MakeDamendActivity make, int years) {
        make.findViewById(R.id.EndTime).performClick();
        // The year is relative to now, so years = -1 always yields a past date; the second pick()
        // accepts the time dialog.
        pick(Calendar.getInstance().get(Calendar.YEAR) + years);
        pick();
    }

    private static void fill(MakeDamendActivity make, String title) {
        // The type dialog lists the seeded categories, and position 0 is the only one seeded.
        make.findViewById(R.id.selectType).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_types)).performItemClick(null, 0, 0);
        ((EditText) make.findViewById(R.id.DemandTitle)).setText(title);
        ((EditText) make.findViewById(R.id.ProvideAmount)).setText("20000");
        ((EditText) make.findViewById(R.id.DemandDescribe)).setText("两百平米，三周内完工");
    }

    @Test
    public void publishedDemandShowsUnderMyDemands() throws Exception {
        final MakeDamendActivity make = openForm();
        fill(make, "办公室装修");
        pickEndTime(make, 1);
        File photo = File.createTempFile("site", ".png");
        // A real 8x8 PNG is written so the upload carries actual image bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        final GridView pictures = (GridView) make.findViewById(R.id.pictures);
        // Position 0 of the pictures grid starts picking a photo; takeSuccess then hands the form
        // the file path as a capture result.
        pictures.performItemClick(null, 0, 0);
        make.takeSuccess(photo.getPath());
        // The grid growing to two rows shows the picture has been added.
        waitForRows(pictures, 2);
        make.findViewById(R.id.submit).performClick();
        // The form finishes only after a successful submit.
        waitForFinish(make);
        MyDemandActivity mine = start(MyDemandActivity.class);
        waitForText(mine.findViewById(R.id.fragmentcontainer), "办公室装修");
        // openForm seeds no demands, so the newest one is the only row.
        Db.Rec demand = table("demands").all().get(0);
        // Type stores a category id, which resolves back to 装修.
        assertEquals("装修", table("shopCategories").get(demand.get("Type")).str("CategorieName"));
        // ImagePaths names a file the stub server actually received, with non-empty content.
        assertTrue(server.file(demand.str("ImagePaths")).length > 0);
    }

    @Test
    public void emptyFieldShowsItsHintAndPastEndTimeIsRefused() throws Exception {
        MakeDamendActivity make = openForm();
        fill(make, "");
        make.findViewById(R.id.submit).performClick();
        // The toast is read right after the click, with no wait, so the empty title is refused
        // before any request goes out.
        assertEquals("请输入需求标题", ShadowToast.getTextOfLatestToast());
        ((EditText) make.findViewById(R.id.DemandTitle)).setText("机房布线");
        // With a title now set, the end time is moved a year into the past.
        pickEndTime(make, -1);
        make.findViewById(R.id.submit).performClick();
        waitForToast("截止时间须晚于当前时间");
        // Neither refused submit stored a demand.
        assertEquals(0, table("demands").all().size());
    }
}
