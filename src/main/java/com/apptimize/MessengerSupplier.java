/*
 * Supplies the Messenger held by the Apptimize singleton. When there is none, it logs an error
 * under ApptimizeService.TAG with the message in tag and still returns null, so callers must
 * handle a null Messenger.
 */
package com.apptimize;

import android.os.Messenger;

class MessengerSupplier extends LazyValue<Messenger> {
    /**
     * The logged message text, built once in the static block below.
     */
    private static final String tag;

    final ApptimizeService service;

    MessengerSupplier(ApptimizeService service) {
        this.service = service;
    }

    @Override
    public Messenger getValue() {
        Messenger result = Apptimize.getInstance().getMessenger();
        if(result == null) Logger2.errorLogged(ApptimizeService.TAG, tag);

        return result;
    }

    static {
        // Each character is XORed with one of five constants, picked by its position mod 5 in a
        // fixed cycle; the result is interned into tag.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (ch ^ 114);
                    break;
                case 1:
                    chars[i] = (char) (ch ^ 125);
                    break;
                case 2:
                    chars[i] = (char) (ch ^ 104);
                    break;
                case 3:
                    chars[i] = (char) (ch ^ 79);
                    break;
                default:
                    chars[i] = (char) (ch ^ 84);
            }
        }
        tag = new String(chars).intern();
    }
}
