/*
 * Turns a form message into display text by its code: a null message gives an empty string, code 1
 * a fixed sentence followed by the detail, and any other code three question marks.
 */
package com.dordenia.client.form;

import com.dordenia.remote.form.FormMessage;

public class FormMessageRenderer {

    public static String render(final FormMessage msg) {
        if (msg == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer(50);

        int code = msg.getMessageCode();
        Object detail = msg.getMessageDetail();

        switch (code) {
            case 1:
                buf.append("completed forms can not be deleted");
                buf.append(detail);
                break;
            default:
                buf.append("???");
                break;
        }
        return buf.toString();
    }
}
