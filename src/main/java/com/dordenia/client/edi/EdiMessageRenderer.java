/*
 * Turns an EdiMessage's numeric code and its detail object into display text for the user. Each
 * code expects its own detail type, which is cast directly: key arrays, strings, integer arrays,
 * entity names or a gateway response. A null message gives an empty string, and an unknown code
 * gives "???". Most cases return a single String, but a gateway rejection with error details
 * returns a String array with one line per entry.
 */
package com.dordenia.client.edi;

import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.patient.TreatmentPlanTablePanel;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.edi.EdiMessage;
import com.dordenia.remote.gateway.GatewaySubmissionResponse;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EntityDBKey;
import com.dordenia.remote.util.EntityName;

import java.util.ArrayList;
import java.util.List;

public class EdiMessageRenderer {

    /**
     * The return type is Object because code 23 can yield a String array while every other path
     * yields a String.
     */
    public static Object render(EdiMessage pMessage) {
        if (pMessage == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(50);
        int code = pMessage.getMessageCode();
        Object detail = pMessage.getMessageDetail();
        switch (code) {
            case 1:
                buf.append("can only change undelivered submissions");
                break;
            case 2:
                buf.append("can only delete undelivered submissions");
                break;
            case 3:
                buf.append("an undelivered submission already exists");
                break;
            case 4:
                // The detail holds the funder key at index 0 and the location key at index 1, and
                // both names are rendered through the table cell renderer's name format.
                EntityDBKey[] keys = (EntityDBKey[]) detail;
                EntityDBKey funderKey = keys[0];
                EntityDBKey locKey = keys[1];
                String funderName = EntityNameTableCellRenderer.renderName(funderKey.getEntityName());
                String locName = EntityNameTableCellRenderer.renderName(locKey.getEntityName());
                buf.append(funderName);
                buf.append(" already has an eAgent assigned to location ");
                buf.append(locName);
                break;
            case 5:
                buf.append("no header record in file");
                break;
            case 6:
                buf.append("no trailer record in file");
                break;
            case 7:
                // amtField, declared here, is in scope for the whole switch body, so cases 8 and 9
                // reuse it without redeclaring.
                String amtField = (String) detail;
                buf.append("invalid trailer count field: " + amtField);
                break;
            case 8:
                amtField = (String) detail;
                buf.append("invalid trailer invoiced amount field: " + amtField);
                break;
            case 9:
                amtField = (String) detail;
                buf.append("invalid trailer approved amount field: " + amtField);
                break;
            case 10:
                // The detail has two Integers, trailer count then actual count, plus an optional
                // name third; for example, {5, 4} gives "trailer count 5 does not match actual
                // count 4".
                Object[] details = (Object[]) detail;
                int trailerCnt = ((Integer) details[0]).intValue();
                int count = ((Integer) details[1]).intValue();
                if (details.length > 2) {
                    String name = (String) details[2];
                    buf.append(name);
                    buf.append(' ');
                }
                buf.append("trailer count " + trailerCnt + " does not match actual count " + count);
                break;
            case 11:
                // Both amounts are printed as the raw ints from the detail array, trailer value
                // first.
                int[] amts = (int[]) detail;
                int trailerAmt = amts[0];
                int amount = amts[1];
                buf.append("trailer invoiced amount " + trailerAmt + " does not match actual total " + amount);
                break;
            case 12:
                amts = (int[]) detail;
                trailerAmt = amts[0];
                amount = amts[1];
                buf.append("trailer approved amount " + trailerAmt + " does not match actual total " + amount);
                break;
            case 13:
                buf.append("file has invalid layout");
                // The record ID is appended only when the detail is a String; any other detail
                // yields the bare message.
                if (detail instanceof String) {
                    String recordID = (String) detail;
                    buf.append(" at record " + recordID);
                }
                break;
            case 14:
                buf.append("can only delete unposted responses");
                break;
            case 15:
                buf.append("an undelivered submission already exists for this agent");
                break;
            case 16:
                buf.append("the default layout for ");
                // funderKey, declared in case 4, is reused here, holding the FunderDBKey detail as
                // an EntityDBKey.
                funderKey = (FunderDBKey) detail;
                buf.append(EntityNameTableCellRenderer.renderName(funderKey.getEntityName()));
                buf.append(" is inconsistent with e-Claim layout");
                break;
            case 17:
                buf.append("response is already posted");
                break;
            case 18:
                buf.append("invalid next record ID");
                break;
            case 19:
                // Index 0 is the location name and index 1 the funder name, the reverse of the key
                // order used by code 4.
                EntityName[] names = (EntityName[]) detail;
                EntityName locEntityName = names[0];
                EntityName funderEntityName = names[1];
                buf.append(EntityNameTableCellRenderer.renderName(locEntityName));
                buf.append(" has no facility billing ID for ");
                buf.append(EntityNameTableCellRenderer.renderName(funderEntityName));
                break;
            case 20:
                String[] ids = (String[]) detail;
                String agentID = ids[0];
                String fileID = ids[1];
                buf.append("agent submitter ID '");
                buf.append(agentID);
                buf.append("' does not match response file submitter ID '" + fileID + "'");
                break;
            case 21:
                buf.append("no gateway defined for e-Claims agent ");
                buf.append((String) detail);
                break;
            case 22:
                buf.append("unable to contact gateway for e-Claims agent: ");
                buf.append((String) detail);
                break;
            case 23:
                // With error details the result is a line array headed "<agent> rejection:", and
                // without them it is the single string "<agent> rejection".
                GatewaySubmissionResponse invResp = (GatewaySubmissionResponse) detail;
                GatewaySubmissionResponse.ErrorDetail[] errors = invResp.getDetails();
                String eAgentName = invResp.getEAgentName();
                if (errors != null && errors.length > 0) {
                    List<String> lineList = new ArrayList<String>(errors.length + 1);
                    lineList.add(eAgentName + " rejection:");
                    for (GatewaySubmissionResponse.ErrorDetail error : errors) {
                        String[] locMsgs = error.getErrorLocations();
                        StringBuffer errMsgBuf = new StringBuffer(error.getErrorMessage());
                        if (locMsgs != null && locMsgs.length > 0) {
                            // Only the first location is appended, directly after the message with
                            // no separator: "/x:*" is removed and each remaining "/x:" becomes " -
                            // ", so "/x:Claim/x:Line" becomes " - Claim - Line".
                            errMsgBuf.append(locMsgs[0].replaceAll("/x:\\*", "").replaceAll("/x:", " - "));
                        }
                        lineList.add(errMsgBuf.toString());
                        // In debug mode every location follows, with "hl7:" stripped, and a blank
                        // line closes each error's group.
                        if (Debug.isEnabled()) {
                            if (locMsgs != null) {
                                for (String locMsg : locMsgs) {
                                    lineList.add(locMsg.replaceAll("hl7:", ""));
                                }
                            }
                            lineList.add("");
                        }
                    }
                    return lineList.toArray(new String[lineList.size()]);
                } else {
                    buf.append(eAgentName + " rejection");
                }
                break;
            case 24:
                buf.append("no submitter ID for e-Claims agent ");
                buf.append(detail);
                break;
            case 25:
            // Codes 25, 26 and 27 share one generic gateway error text.
            case 26:
            case 27:
                buf.append("e-Claims agent gateway error " + " - please advise Bluefield Systems support ");
                break;
            case 28:
                buf.append("invalid provider type abbreviation: ");
                buf.append(detail);
                break;
            case 29:
                buf.append("invalid quantity measure type: ");
                buf.append(detail);
                break;
            case 30:
                buf.append("invalid " + detail + " user ID or password");
                break;
            case 31:
                buf.append("invalid injury cause selected in " + TreatmentPlanTablePanel.getTitleLabel());
                break;
            case 32:
                // Code 32 carries its whole text in the detail, which is appended through its
                // string form.
                buf.append(detail);
                break;
            default:
                buf.append("???");
                break;
        }
        return buf.toString();
    }

}
