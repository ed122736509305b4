/*
 * Returns the outcome of creating invoice advices: a failure count, the advices created and the
 * error messages. Fields start at zero and empty arrays, so a no-argument instance can be iterated
 * without null checks. The three-argument constructor and the setters store whatever arrays they
 * get, null included.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.util.IResponseMessage;

import java.io.Serializable;

public class CreateInvoiceAdvicesResponse implements Serializable
{

   private static final long serialVersionUID = 1L;
   /**
    * Nothing here keeps the failure count equal to the number of errors; callers set each one
    * separately.
    */
   private int mFailuresCount = 0;
   private InvoiceAdvice[] mAdvices = new InvoiceAdvice[0];
   private IResponseMessage[] mErrors = new IResponseMessage[0];

   public CreateInvoiceAdvicesResponse()
   {

   }

   public CreateInvoiceAdvicesResponse(int failuresCount, InvoiceAdvice[] advices, IResponseMessage[] errors)
   {
      mFailuresCount = failuresCount;
      mAdvices = advices;
      mErrors = errors;
   }

   /**
    * @return the failuresCount
    */
   public int getFailuresCount()
   {
      return mFailuresCount;
   }

   /**
    * @param mFailuresCount
    *           the failuresCount to set
    */
   public void setFailuresCount(int mFailuresCount)
   {
      this.mFailuresCount = mFailuresCount;
   }

   /**
    * @return the invoiceAdvices
    */
   public InvoiceAdvice[] getAdvices()
   {
      return mAdvices;
   }

   /**
    * @param mAdvices
    *           the invoiceAdvices to set
    */
   public void setAdvices(InvoiceAdvice[] mAdvices)
   {
      this.mAdvices = mAdvices;
   }

   /**
    * @return the errors
    */
   public IResponseMessage[] getErrors()
   {
      return mErrors;
   }

   /**
    * @param mErrors
    *           the errors to set
    */
   public void setErrors(IResponseMessage[] mErrors)
   {
      this.mErrors = mErrors;
   }

}
