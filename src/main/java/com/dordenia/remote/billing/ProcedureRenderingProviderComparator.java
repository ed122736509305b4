/*
 * Orders invoice procedures by rendering provider index, smallest first, placing null entries
 * before every non-null one and treating two nulls as equal.
 */
package com.dordenia.remote.billing;

import java.util.Comparator;

class ProcedureRenderingProviderComparator implements Comparator<InvoiceDocumentProcedure> {
   ProcedureRenderingProviderComparator(InvoicePrintAdapter.ChargePrintAdapter chargePrintAdapter) {
       this.chargePrintAdapter = chargePrintAdapter;
   }

   public int compare(InvoiceDocumentProcedure idp1, InvoiceDocumentProcedure idp2) {
       if (idp1 == null) {
           return(idp2 == null ? 0 : -1);
       } else {
           if (idp2 == null) {
               return(+1);
           } else {
               // For example, indices 2 and 5 give -3, so the procedure with index 2 sorts first.
               return(idp1.getRenderingProviderIndex() - idp2.getRenderingProviderIndex());
           }
       }
   }

final InvoicePrintAdapter.ChargePrintAdapter chargePrintAdapter;
}
