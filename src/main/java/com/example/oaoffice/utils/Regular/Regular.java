/*
 * Whole-string regex checks for an 11-digit mobile number starting 1 then 3 to 9, and for an email
 * address.
 */
package com.example.oaoffice.utils.Regular;

public class Regular {

    public static boolean isMobile(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isMobileNO(String phone) {
        return isMobile(phone);
    }

    public static boolean isEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
