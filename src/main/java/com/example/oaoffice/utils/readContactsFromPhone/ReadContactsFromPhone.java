/*
 * Queries the phone data table for each entry's display name and number. Rows without a number are
 * skipped. The other rows add their number, stripped of whitespace and hyphens, and their name at
 * the same index. Both lists then replace MyApp's. A contact with several numbers appears once per
 * number.
 */
package com.example.oaoffice.utils.readContactsFromPhone;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.example.oaoffice.application.MyApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every phone number of the phone's contacts into MyApp (numbers and names at the same
 * index). Without the READ_CONTACTS permission MyApp's lists are left as they are.
 */
public class ReadContactsFromPhone {

    public static void getPhoneContacts(Context context) {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
        } catch (SecurityException e) {
            // A denied permission surfaces here as SecurityException; nothing is read.
            return;
        }
        if (cursor == null) {
            return;
        }
        List<String> numbers = new ArrayList<>();
        List<String> names = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Column indices follow the projection: 0 is the name, 1 is the number.
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                // Whitespace and hyphens are removed, so "12 34-56" is stored as "123456".
                numbers.add(number.replaceAll("[\\s-]", ""));
                names.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        MyApp.getInstance().setmContactsName(names);
        MyApp.getInstance().setmContactsNumber(numbers);
    }
}
