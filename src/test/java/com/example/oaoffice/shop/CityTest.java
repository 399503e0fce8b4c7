/*
 * Checks the city picker screen: picking a hot city hands it back to the caller, and dragging
 * along the letter index shows the letter under the finger.
 */
package com.example.oaoffice.shop;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.example.oaoffice.R;
import com.example.oaoffice.Shops.ShopUser.homePager.Citys;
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
        // The third hot city is picked, and the screen answers with result code 10 and that city
        // under the Position extra.
        assertEquals(10, shadowOf(city).getResultCode());
        assertEquals("深圳", shadowOf(city).getResultIntent().getStringExtra("Position"));
    }

    /** S21: dragging down the letter bar shows the letter under the finger. */
    @Test
    public void dragLetterBar() throws Exception {
        // The letter index comes from the loaded city data, so that data is loaded and awaited
        // before the screen starts.
        Citys.setCitys(RuntimeEnvironment.getApplication());
        waitFor(() -> Citys.getSelector() != null);
        // The taller screen is set before start, so the activity's layout gives the letter bar a
        // real height.
        RuntimeEnvironment.setQualifiers("+h1000dp");
        SearchCityActivity city = start(SearchCityActivity.class);
        View bar = city.findViewById(R.id.layout);
        // One pixel above the bottom edge is still inside the bar, so the move lands on the last
        // letter.
        float y = bar.getHeight() - 1;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, y, 0));
        String[] letters = Citys.getindexStr();
        assertEquals(letters[letters.length - 1], text(city, R.id.tv_show));
    }
}
