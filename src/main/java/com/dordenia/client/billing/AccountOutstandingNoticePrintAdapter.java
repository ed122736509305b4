/*
 * Wraps one AccountOutstandingNotice as a bean whose getters return print-ready values: names
 * rendered through PersonalNameTableCellRenderer, addresses joined into text, cents turned into a
 * decimal amount and dates formatted as text. The print builder hands a list of these adapters to
 * a report data source, which reads each value through its getter. Renaming a getter therefore
 * changes the field name the report sees. Optional parts (recipient address, email, phone,
 * representative) fall back to an empty string when null, while the patient key, clinic location
 * and dates are read without a check.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.PhoneField;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.util.Address;

import java.text.SimpleDateFormat;

public class AccountOutstandingNoticePrintAdapter {

      /**
       * The pattern gives the full month name, a two-digit day and a four-digit year; each adapter
       * holds its own formatter instead of sharing a static one.
       */
      private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMMM dd, yyyy");

      private AccountOutstandingNotice mNotice;

      public AccountOutstandingNoticePrintAdapter(AccountOutstandingNotice notice) {
           mNotice = notice;
      }

      public String getPatientName() {
          return PersonalNameTableCellRenderer.renderName(mNotice.getPatientKey().getPersonalName(), false);
      }

      public String getRecipientName() {
          return PersonalNameTableCellRenderer.renderName(mNotice.getRecipientPersonalName(), false);
      }

      /**
       * Builds a multi-line block: the first street line always sits on its own line and an
       * optional second street line follows. City, province and country then each end with a comma
       * and a space, and the postal code comes last.
       */
      public String getRecipientAddress() {
          Address addr = mNotice.getRecipientAddress();
          if (addr == null) {
              return "";
          }
          StringBuilder buffer = new StringBuilder(100);
          buffer.append(addr.getStreetAddress1()).append("\n");
          if (!addr.getStreetAddress2().isEmpty()) {
              buffer.append(addr.getStreetAddress2()).append("\n");
          }
          if (!addr.getCity().isEmpty()) {
              buffer.append(addr.getCity()).append(", ");
          }
          if (!addr.getProvince().isEmpty()) {
              buffer.append(addr.getProvince()).append(", ");
          }
          if (!addr.getCountry().isEmpty()) {
              buffer.append(addr.getCountry()).append(", ");
          }
          buffer.append(addr.getPostalCode());

          return buffer.toString();
      }

      /**
       * The double literal forces floating division, so 12345 cents gives 123.45 rather than the
       * 123 an integer division would give.
       */
      public double getOwingAmount() {
          return mNotice.getOwingAmountCents()/100.;
      }

      public boolean isPrivateAccount() {
          return mNotice.isPrivateAccount();
      }

      /**
       * Unlike the recipient address this is a single line: every part, including the first street
       * line, is optional and is followed by a bare comma, with the postal code always last.
       */
      public String getClinicAddress() {
          Address addr = mNotice.getClinicLocation().getAddress();
          if (addr == null) {
              return "";
          }
          StringBuilder buffer = new StringBuilder(100);
          if (!addr.getStreetAddress1().isEmpty()) {
              buffer.append(addr.getStreetAddress1()).append(",");
          }
          if (!addr.getStreetAddress2().isEmpty()) {
              buffer.append(addr.getStreetAddress2()).append(",");
          }
          if (!addr.getCity().isEmpty()) {
              buffer.append(addr.getCity()).append(",");
          }
          if (!addr.getProvince().isEmpty()) {
              buffer.append(addr.getProvince()).append(",");
          }
          if (!addr.getCountry().isEmpty()) {
              buffer.append(addr.getCountry()).append(",");
          }
          buffer.append(addr.getPostalCode());
          return buffer.toString();
      }

      public String getClinicEmail() {
          if (mNotice.getClinicEmailAddress() == null) {
              return "";
          }
          return mNotice.getClinicEmailAddress().getAddress();
      }

      public String getClinicPhone() {
          if (mNotice.getClinicPhoneNumber() == null) {
              return "";
          }
          return PhoneField.formatNumberAndExtension(mNotice.getClinicPhoneNumber());
      }

      public String getClinicName() {
          return mNotice.getClinicLocation().getName();
      }

      public String getPrintDate() {
          return dateFormat.format(mNotice.getPrintDate());
      }

      public String getDueDate() {
          return dateFormat.format(mNotice.getDueDate());
      }

      public String getHeadOfficeName() {
          return mNotice.getHeadOfficeName();
      }

      public String getClinicSiteUrl() {
          return mNotice.getClinicSiteUrl();
      }

      public String getRepresentativeName() {
          Resource representative = mNotice.getRepresentative();
          if (representative == null) {
              return "";
          }
          return PersonalNameTableCellRenderer.renderName(representative.getPersonalName(), false);
      }

      public String getRepresentativeType() {
          Resource representative = mNotice.getRepresentative();
          if (representative == null) {
              return "";
          }
          return representative.getTypeKey().getName();
      }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("AccountOutstandingNoticePrintAdapter{");
        sb.append("mNotice=").append(mNotice);
        sb.append('}');
        return sb.toString();
    }
}
