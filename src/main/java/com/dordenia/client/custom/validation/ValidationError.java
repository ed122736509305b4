/*
 * One validation failure: an error code and its message.
 */
package com.dordenia.client.custom.validation;

public interface ValidationError
{
  public ErrorCode getCode();
  public String getMessage();
}
