package com.example.oaoffice.demand;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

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
        category("装修");
        AllDemandActivity hall = start(AllDemandActivity.class);
        hall.findViewById(R.id.makedemand).performClick();
        MakeDamendActivity make = (MakeDamendActivity) next(hall);
        waitForReply();
        return make;
    }

    /** Picks the end date (years from now) and time in the two picker dialogs. */
    private static void pickEndTime(MakeDamendActivity make, int years) {
        make.findViewById(R.id.EndTime).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) ((LinearLayout) date.findViewById(R.id.picker_wheels)).getChildAt(0);
        year.setValue(Calendar.getInstance().get(Calendar.YEAR) + years);
        date.findViewById(R.id.picker_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_ok).performClick();
    }

    private static void fill(MakeDamendActivity make, String title) {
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
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        final GridView pictures = (GridView) make.findViewById(R.id.pictures);
        pictures.performItemClick(null, 0, 0);
        make.takeSuccess(photo.getPath());
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return pictures.getAdapter().getCount() == 2;
            }
        });
        make.findViewById(R.id.submit).performClick();
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return make.isFinishing();
            }
        });
        MyDemandActivity mine = start(MyDemandActivity.class);
        waitForText(mine.findViewById(R.id.fragmentcontainer), "办公室装修");
        Db.Rec demand = table("demands").all().get(0);
        assertEquals("装修", table("shopCategories").get(demand.get("Type")).str("CategorieName"));
        assertTrue(server.file(demand.str("ImagePaths")).length > 0);
    }

    @Test
    public void emptyFieldShowsItsHintAndPastEndTimeIsRefused() throws Exception {
        MakeDamendActivity make = openForm();
        fill(make, "");
        make.findViewById(R.id.submit).performClick();
        assertEquals("请输入需求标题", ShadowToast.getTextOfLatestToast());
        ((EditText) make.findViewById(R.id.DemandTitle)).setText("机房布线");
        pickEndTime(make, -1);
        make.findViewById(R.id.submit).performClick();
        waitForToast("截止时间须晚于当前时间");
        assertEquals(0, table("demands").all().size());
    }
}
