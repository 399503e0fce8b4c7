/*
 * Reads province_data.json through JsonFileReader and puts province, city and optional area wheels
 * side by side in an AlertDialog. A province change refills the city wheel and then runs the city
 * handler, which refills the area wheel from that city's area list. This keeps all three wheels in
 * step. On confirm, the shown strings at the current positions go to CitySelect. If the JSON can't
 * be parsed, the error is printed and no dialog appears.
 */
package com.example.oaoffice.utils.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.oaoffice.work.activity.carManager.NeedCar.JsonFileReader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Province / city / district picker dialog over the assets' province_data.json
 * ([{name, city: [{name, area: [..]}]}]).
 */
public class CitysSelectView {

    public interface CitySelect {
        void OnCitySelect(String province, String city, String area);
    }

    /** Writes the picked place into textView, e.g. 广东省深圳市南山区 (北京市东城区 for a municipality). */
    public static void Show(Activity activity, final TextView textView, String title) {
        Show(activity, title, new CitySelect() {
            @Override
            public void OnCitySelect(String province, String city, String area) {
                // When the province and the city have the same name, the city is left out so the
                // name isn't doubled.
                textView.setText(province.equals(city) ? province + area : province + city + area);
            }
        });
    }

    public static void Show(Activity activity, String title, CitySelect select) {
        show(activity, title, true, select);
    }

    /** Province and city only; the area passed on is "". */
    public static void Show2(Activity activity, String title, CitySelect select) {
        show(activity, title, false, select);
    }

    private static void show(Activity activity, String title, final boolean withArea, final CitySelect select) {
        final JSONArray provinces;
        try {
            provinces = new JSONArray(JsonFileReader.getJson(activity, "province_data.json"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure shows nothing, and the callback is never called.
            return;
        }
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        // The area wheel is built and filled even without areas; it is only left out of the
        // layout.
        final NumberPicker areaPicker = new NumberPicker(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(provincePicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(cityPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (withArea) {
            layout.addView(areaPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        final NumberPicker.OnValueChangeListener cityChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the city index in the current province's city list; a missing or empty
                // area list gives a single empty entry.
                fill(areaPicker, strings(cities(provinces, provincePicker.getValue()).optJSONObject(newVal).optJSONArray("area")));
            }
        };
        NumberPicker.OnValueChangeListener provinceChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityPicker, names(cities(provinces, newVal)));
                // fill has just reset the city wheel to 0, so passing 0 as the new value matches
                // its real position.
                cityChanged.onValueChange(cityPicker, 0, 0);
            }
        };
        provincePicker.setOnValueChangedListener(provinceChanged);
        cityPicker.setOnValueChangedListener(cityChanged);
        fill(provincePicker, names(provinces));
        // Fills the cascade once at start: province 0, its first city, and that city's areas.
        provinceChanged.onValueChange(provincePicker, 0, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every wheel's minimum is 0, so its value is also the index into its
                        // shown strings.
                        select.OnCitySelect(provincePicker.getDisplayedValues()[provincePicker.getValue()],
                                cityPicker.getDisplayedValues()[cityPicker.getValue()],
                                withArea ? areaPicker.getDisplayedValues()[areaPicker.getValue()] : "");
                    }
                });
        // An empty title means no title is set on the dialog.
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        builder.show();
    }

    private static JSONArray cities(JSONArray provinces, int province) {
        return provinces.optJSONObject(province).optJSONArray("city");
    }

    private static String[] names(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            // optString gives "" for an entry without a name.
            names[i] = array.optJSONObject(i).optString("name");
        }
        return names;
    }

    private static String[] strings(JSONArray array) {
        if (array == null || array.length() == 0) {
            // An empty or missing list becomes one empty entry, so the wheel still has a value and
            // the area passed on is "".
            return new String[]{""};
        }
        String[] strings = new String[array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.optString(i);
        }
        return strings;
    }

    private static void fill(NumberPicker picker, String[] values) {
        // The old shown values are cleared before the range changes, because the picker indexes
        // them by value while its range moves; going from a 3-entry list to a 10-entry one would
        // otherwise read past the old array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        // Set after the range calls, which pick the wrap mode themselves, so the wheel stops at
        // both ends.
        picker.setWrapSelectorWheel(false);
    }
}
