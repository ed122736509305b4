/*
 * A response message holding an int code and a detail object of any type, read through the
 * IResponseMessage getters. Codes 1 to 5 name schedule sharing failure kinds, a general gateway
 * error plus one per request type; the detail may carry extra information or stay null.
 */
package com.dordenia.remote.schedShare;

import com.dordenia.remote.util.IResponseMessage;

public class ScheduleSharingMessage implements IResponseMessage
{
   private static final long serialVersionUID = 1L;


   // Response codes
   public static final int GATEWAY_ERROR               = 1;
   public static final int ACTIVATE_ERROR              = 2;
   public static final int RECEIVE_COMMANDS_ERROR      = 3;
   public static final int SUBMIT_PROVIDERS_ERROR   = 4;
   public static final int SUBMIT_AVAILABILITY_ERROR = 5;
   

   private int mMessageCode;
   private Object mMessageDetail;


   public ScheduleSharingMessage(int messageCode, Object messageDetail)
   {
      mMessageCode = messageCode;
      mMessageDetail = messageDetail;
   }

   public ScheduleSharingMessage(int messageCode)
   {
      this(messageCode, null);
   }

   public ScheduleSharingMessage()
   {
      // Defaults the code to -1, which matches none of the constants above, so a message built
      // this way has no defined code until setMessageCode is called.
      this(-1, null);
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////
   // Setters
   ///////////////////////////////////////////////////////////////////////////////////////////////
   public void setMessageCode(int messageCode)
   {
      mMessageCode = messageCode;
   }

   public void setMessageDetail(Object messageDetail)
   {
      mMessageDetail = messageDetail;
   }

   ///////////////////////////////////////////////////////////////////////////////////////////////
   // Getters
   ///////////////////////////////////////////////////////////////////////////////////////////////
   @Override
   public int getMessageCode()
   {
      return mMessageCode;
   }

   @Override
   public Object getMessageDetail()
   {
      return mMessageDetail;
   }
}
