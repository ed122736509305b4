/*
 * Turns a ClinicMessage into display text by switching on its message code and, for some codes,
 * appending its detail. A null message gives an empty string, and an unrecognised code gives
 * "???".
 */
package com.dordenia.client.clinic;

import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.clinic.ClinicMessage;
import com.dordenia.remote.util.EmailAddress;

public class ClinicMessageRenderer {
    public static String render(ClinicMessage msg) {
        if (msg == null)
            return "";
        StringBuffer buf = new StringBuffer(50);
        int code = msg.getMessageCode();
        // For the invalid-tag codes the detail is appended as is. For the e-mail, self booking and
        // facility codes it is appended only when it has the expected type; a detail of any other
        // type is left out without notice.
        Object detail = msg.getMessageDetail();

        switch (code) {
        case 1:
            buf.append("e-Confirmation message has invalid tag: ");
            // StringBuffer.append of a null detail adds the text "null".
            buf.append(detail);
            break;
        case 2:
            buf.append("e-Confirmation confirmation message has invalid tag: ");
            buf.append(detail);
            break;
        case 3:
            buf.append("e-Confirmation message is too long");
            break;
        case 4:
            buf.append("e-Confirmation confirmation message is too long");
            break;
        case 5:
            buf.append("invalid sender E-mail");
            if (detail instanceof EmailAddress) {
                buf.append(": ");
                buf.append(((EmailAddress)detail).getAddress());
            }
            break;
        case 6:
            buf.append("invalid blind copy E-mail");
            if (detail instanceof EmailAddress) {
                buf.append(": ");
                buf.append(((EmailAddress)detail).getAddress());
            }
            break;
        case 7:
            buf.append("self booking service not active for this clinic");
            if (detail instanceof ClinicDBKey) {
                buf.append(": ");
                buf.append(((ClinicDBKey)detail).getName());
            }
            break;
        case 8:
            buf.append("self booking service not active for this clinic location");
            if (detail instanceof ClinicLocationDBKey) {
                buf.append(": ");
                buf.append(((ClinicLocationDBKey)detail).getName());
            }
            break;
        case 9:
            // Code 9 places the optional location name before "yet". With a location named Main it
            // reads "...for your facility, Main, yet"; without one it reads "...for your facility,
            // yet".
            buf.append("You have not entered an E-mail address for your facility");
            if (detail instanceof ClinicLocationDBKey) {
                buf.append(", ");
                buf.append(((ClinicLocationDBKey)detail).getName());
            }
            buf.append(", yet");
            break;
        case 10:
            buf.append("e-Receipt confirmation message is too long");
            break;
        case 11:
            buf.append("e-Receipt message has invalid tag: ");
            buf.append(detail);
            break;
        default:
            buf.append("???");
            break;
        }
        return buf.toString();
    }
}
