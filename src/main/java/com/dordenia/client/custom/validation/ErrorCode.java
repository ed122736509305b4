package com.dordenia.client.custom.validation;

/**
 * The kind of a ValidationError.
 */
public enum ErrorCode
{
  /** nothing was entered where at least one value is needed */
  NO_VALUES,
  /** a value was entered but is not acceptable */
  INVALID_VALUE
}
