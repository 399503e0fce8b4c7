package com.example.oaoffice.shop;

import android.content.Intent;
import android.widget.GridView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.activity.SearchCityActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CityTest extends ShopTest {

    /** S21: the caller's city is shown; a hot city is picked and handed back. */
    @Test
    public void pickAHotCity() throws Exception {
        SearchCityActivity city = start(SearchCityActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchCityActivity.class).putExtra("location", "北京"));
        assertEquals("北京", text(city, R.id.position));
        GridView hot = (GridView) city.findViewById(R.id.hotCity);
        clickItem(hot, 2);
        assertEquals(10, shadowOf(city).getResultCode());
        assertEquals("深圳", shadowOf(city).getResultIntent().getStringExtra("Position"));
    }
}
