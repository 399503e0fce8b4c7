/*
 * Tests the customer detail screen: the money in the header, the profile tab with its map and
 * phone actions, editing a profile field, and recording, reviewing and deleting follow-ups.
 * Platform services are replaced where the screens need them: a Geocoder shadow that knows a
 * single address, a fixed last-known GPS location, and a main looper that the test advances by
 * hand. Each child screen's result is handed back with receiveResult or answer. Saved data is then
 * read from the stub server's tables and files.
 */
package com.example.oaoffice.customer;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.example.oaoffice.R;
import com.example.oaoffice.utils.view.ImageActivity;
import com.example.oaoffice.work.activity.customerManager.AddCustomerTrackRecordActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerDetailsActivity;
import com.example.oaoffice.work.activity.customerManager.CustomerMapActivity;
import com.example.oaoffice.work.activity.customerManager.EditCustomerActivity;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerDetailFragment;
import com.example.oaoffice.work.activity.customerManager.fragment.CustomerFollowFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerDetailTest extends CustomerTest {

    /** Android's geocoder, knowing one place: the customer's address. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * Replaces Geocoder.getFromLocationName while the shadow is active. maxResults is ignored,
         * and any name other than the exact address returns an empty list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            Address place = new Address(Locale.CHINA);
            place.setAddressLine(0, "中国北京市海淀区中关村大街1号");
            place.setLatitude(39.98);
            place.setLongitude(116.31);
            // The returned line differs from the query by its 中国 prefix, so the map test can tell
            // the geocoded result apart from the stored address.
            return name.equals("北京市海淀区中关村大街1号") ? Collections.singletonList(place) : Collections.<Address>emptyList();
        }
    }

    /** J5: the header shows the customer and its money; the 详情 tab shows the profile, the address found on the map and the phone dials. */
    @Test
    @Config(shadows = KnownPlace.class)
    public void viewProfileCallAndMap() throws Exception {
        // The calls that follow refer to this customer as 1, the first id on the stub server.
        call("Customer/CustomerADD", "CustomerName", "星辰贸易", "Phone", "13711112222", "Status", "意向客户",
                "Address", "北京市海淀区中关村大街1号", "CustomerDirector", "王经理", "PositionName", "采购总监", "Level", "A级");
        contract("1", "HT-1", "官网建设", "8000", "2024-03-01");
        // The contract total is 8000 and 2000 has been paid, so the arrears are 8000 − 2000 =
        // 6000, shown as ￥6000.00.
        pay("1", "HT-1", "2000");
        CustomerDetailsActivity detail = detailOf("1");
        waitForText(detail.findViewById(R.id.tv_arrearsMoney), "￥6000.00");
        // tv_customerName holds the director's name, not the company name.
        assertEquals("王经理", text(detail, R.id.tv_customerName));
        assertEquals("￥8000.00", text(detail, R.id.tv_totalAmount));
        click(detail, R.id.tv_detail);
        View profile = page(detail, CustomerDetailFragment.class).getView();
        waitForText(profile, "北京市海淀区中关村大街1号");
        assertTrue(texts(profile).contains("A级"));
        profile.findViewById(R.id.tv_map).performClick();
        Activity map = next(detail);
        assertEquals(CustomerMapActivity.class, map.getClass());
        waitForText(map, R.id.tv_address, "中国北京市海淀区中关村大街1号");
        // The map camera is centred on the shadow's latitude, 39.98, checked to within 1e-6.
        assertEquals(39.98, ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude, 1e-6);
        click(detail, R.id.iv_tellPhone);
        // The phone icon first opens a screen for a result; only after RESULT_OK comes back is the
        // dial intent started, carrying the stored number as a tel: URI.
        answer(detail, Activity.RESULT_OK, null);
        assertEquals("tel:13711112222", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    /** J5: the phone icon of a customer without a phone, or of one the server no longer has, starts no call. */
    @Test
    public void phoneIconWithoutNumber() throws Exception {
        call("Customer/CustomerADD", "CustomerName", "星辰贸易");
        CustomerDetailsActivity detail = detailOf("1");
        waitForText(detail.findViewById(R.id.tv_companyName), "星辰贸易");
        click(detail, R.id.iv_tellPhone);
        // With no phone stored, no activity is started at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Id 9 does not exist, so loading reports 客户不存在, and its phone icon then shows a toast
        // instead of dialing.
        CustomerDetailsActivity gone = detailOf("9");
        waitForToast("客户不存在");
        click(gone, R.id.iv_tellPhone);
        waitForToast("手机号码不正确");
    }

    /** J6: a field edited through the input dialog is saved at once, and the 详情 tab shows it on return. */
    @Test
    public void editProfileField() throws Exception {
        String id = customer("星辰贸易");
        CustomerDetailsActivity detail = detailOf(id);
        click(detail, R.id.tv_detail);
        View profile = page(detail, CustomerDetailFragment.class).getView();
        // The customer helper's phone number appearing means the profile has loaded.
        waitForText(profile, "13700000000");
        profile.findViewById(R.id.tv_edt).performClick();
        EditCustomerActivity edit = (EditCustomerActivity) next(detail);
        click(edit, R.id.tv_address);
        // answer returns the input dialog's value under the content extra, and the edit screen
        // saves it to the server at once.
        answer(edit, Activity.RESULT_OK, new Intent().putExtra("content", "上海市浦东新区世纪大道8号"));
        waitForToast("修改成功");
        assertEquals("上海市浦东新区世纪大道8号", text(edit, R.id.tv_address));
        assertEquals("上海市浦东新区世纪大道8号", table("customers").get(id).str("Address"));
        // Leaving through tv_back and then delivering RESULT_OK is what makes the profile show the
        // new address.
        click(edit, R.id.tv_back);
        shadowOf(detail).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        waitForText(profile, "上海市浦东新区世纪大道8号");
    }

    /** J7: a follow-up with the located position is saved and listed; a reminder must lie in the future. */
    @Test
    public void recordFollowUpWithLocation() throws Exception {
        String id = customer("星辰贸易");
        // A GPS fix at the same coordinates the Geocoder shadow uses, timestamped now, is set as
        // the last known location before the form opens.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        CustomerDetailsActivity detail = detailOf(id);
        page(detail, CustomerFollowFragment.class).getView().findViewById(R.id.iv_add).performClick();
        AddCustomerTrackRecordActivity add = (AddCustomerTrackRecordActivity) next(detail);
        // Idling the main looper and then advancing it one more simulated second lets the form's
        // pending and delayed location work run.
        ShadowLooper.idleMainLooper();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Check() {
            @Override
            public boolean ok() {
                // The form's private addressUrl is read by reflection, and a non-empty value is
                // taken as the sign that the located position is ready to save.
                return !ReflectionHelpers.getField(add, "addressUrl").equals("");
            }
        });
        click(add, R.id.iv_camera);
        // takeSuccess is called directly with CustomerListTest's image, and the upload then has to
        // report 图片上传成功 before the save.
        add.takeSuccess(CustomerListTest.image());
        waitForToast("图片上传成功");
        ((EditText) add.findViewById(R.id.edt_trackContent)).setText("拜访客户，确认需求");
        click(add, R.id.iv_remindBtn);
        ((TextView) add.findViewById(R.id.tv_dateTime)).setText("2020-01-01 09:00");
        click(add, R.id.tv_save);
        waitForToast("请选择当前时间之后的某个时间");
        // Tomorrow is now plus 86400000 ms (24 × 60 × 60 × 1000), formatted as yyyy-MM-dd HH:mm,
        // the same text the saved RemindTime must equal.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 86400000L));
        ((TextView) add.findViewById(R.id.tv_dateTime)).setText(tomorrow);
        click(add, R.id.tv_save);
        waitForFinish(add);
        Db.Rec saved = table("customerFollowUps").all().get(0);
        // The reminder button was pressed, so IfRemind is stored as the string 1.
        assertEquals("1", saved.str("IfRemind"));
        assertEquals(tomorrow, saved.str("RemindTime"));
        // The longitude comes from the injected fix and is stored as the text 116.31.
        assertEquals("116.31", saved.str("Longitude"));
        // Both the location image and the photo path must name files that exist on the server.
        assertTrue(server.file(saved.str("LocationImg")) != null);
        assertTrue(server.file(saved.str("FollowUpPath")) != null);
        shadowOf(detail).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitForText(page(detail, CustomerFollowFragment.class).getView(), "拜访客户，确认需求");
    }

    /** J8: the timeline shows a follow-up's photo and location; a photo opens the viewer and delete asks first. */
    @Test
    public void reviewAndDeleteFollowUp() throws Exception {
        String id = customer("星辰贸易");
        // The follow-up date is seeded unpadded as 2024-6-3, and the row is expected to show it
        // padded as 2024-06-03.
        call("Customer/CustomerFollowUpAdd", "CustomerID", id, "Remark", "电话沟通报价", "FollowUpDate", "2024-6-3",
                "FollowUpPath", "files/1/a.jpg", "IfRemind", "0", "Location", "中关村", "LocationImg", "files/2/map.png");
        CustomerDetailsActivity detail = detailOf(id);
        View follow = page(detail, CustomerFollowFragment.class).getView();
        ListView list = (ListView) follow.findViewById(R.id.lsv_content);
        waitForRows(list, 1);
        View row = row(list, 0);
        assertTrue(texts(row).contains("2024-06-03"));
        assertTrue(texts(row).contains("中关村"));
        android.widget.GridView photos = (android.widget.GridView) row.findViewById(R.id.gridview);
        photos.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The follow-up photo reaches the viewer as the stored relative path unchanged, whereas
        // the contract attachment gets a longer URL.
        assertEquals("files/1/a.jpg", viewer.getStringExtra("picURL"));
        row.findViewById(R.id.address_logo).performClick();
        // The location icon starts a screen whose Address extra is the follow-up's Location text.
        assertEquals("中关村", shadowOf(detail).getNextStartedActivity().getStringExtra("Address"));
        row.findViewById(R.id.tv_delete).performClick();
        // Delete first opens a confirmation; returning RESULT_OK to the detail confirms it.
        answer(detail, Activity.RESULT_OK, null);
        waitForRows(list, 0);
        assertEquals(View.VISIBLE, follow.findViewById(R.id.ll_nodata).getVisibility());
        // The row and its server record are both gone.
        assertTrue(table("customerFollowUps").all().isEmpty());
    }
}
