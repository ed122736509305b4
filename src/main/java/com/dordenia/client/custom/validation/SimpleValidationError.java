package com.dordenia.client.custom.validation;

/**
 * A ValidationError holding just a code and a message.
 */
final class SimpleValidationError implements ValidationError
{
  private final ErrorCode code;
  private final String message;

  public SimpleValidationError(ErrorCode code, String message)
  {
    this.code = code;
    this.message = message;
  }

  public ErrorCode getCode()
  {
    return code;
  }

  public String getMessage()
  {
    return message;
  }
}
