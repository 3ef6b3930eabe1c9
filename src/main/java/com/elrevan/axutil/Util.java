package com.elrevan.axutil;

/**
 * The newer screens' helpers: those of net.jalvaria.util.Util (isEmpty, getTimeItems, ...) plus
 * the masking of ID numbers.
 */
public class Util extends net.jalvaria.util.Util {

    /**
     * Keeps the first and last four characters and masks the rest: "110101199001011234" gives
     * "1101**********1234". Null and texts of eight characters or fewer come back as they are.
     */
    public static String getDesensitizedID(String id) {
        if (id == null || id.length() <= 8) {
            return id;
        }
        StringBuilder sb = new StringBuilder(id.substring(0, 4));
        for (int i = 4; i < id.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(id.substring(id.length() - 4)).toString();
    }
}
