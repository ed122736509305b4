/*
 * Carries a response code and an optional detail object back to callers, with two codes defined
 * here; a message built with no arguments has code -1 and a null detail.
 */
package com.dordenia.remote.resource;

import com.dordenia.remote.util.IResponseMessage;

public class ResourceMessage implements IResponseMessage
{
  private int mMessageCode;
  private Object mMessageDetail;

  /**
   * Codes returned by getMessageCode; -1 from the no-argument constructor is outside this set.
   */
  public final static int RESOURCE_LINKED_TO_USER = 1,
  FROM_DATE_AFTER_TO_DATE = 2;

  public ResourceMessage(int code, Object detail)
  {
      mMessageCode = code;
      mMessageDetail = detail;
  }

  public ResourceMessage(int code)
  {
    this(code,null);
  }

  public ResourceMessage()
  {
    this(-1,null);
  }

  public void setMessageCode(int mMessageCode)
  {
    this.mMessageCode = mMessageCode;
  }

  public void setMessageDetail(Object mMessageDetail)
  {
    this.mMessageDetail = mMessageDetail;
  }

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
