/*
 * Collects validation errors in the order they are added. Callers add a code with a message or
 * merge another list, then check hasErrors and read the errors through a read-only view.
 */
package com.dordenia.client.custom.validation;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class ErrorsList
{
  private List<ValidationError> errors = new LinkedList<ValidationError>();

  public ErrorsList()
  {

  }

  /**
   * Copies the other list's entries into a new list, so later additions to either list do not show
   * in the other; the error objects themselves are shared.
   */
  public ErrorsList(ErrorsList errors)
  {
    addAll(errors);
  }

  public void addAll(ErrorsList errors)
  {
    addAll(errors.getErrors());
  }

  public void addAll(List<ValidationError> errors)
  {
    this.errors.addAll(errors);
  }

  public void addError(ErrorCode code, String errorMessage)
  {
    addError(new SimpleValidationError(code, errorMessage));
  }

  private void addError(ValidationError error)
  {
    errors.add(error);
  }

  public void clearErrors()
  {
    errors.clear();
  }

  public boolean hasErrors()
  {
    if (errors.size() > 0)
      return true;

    return false;
  }

  /**
   * The view rejects changes but reflects later additions and clearErrors on this list.
   */
  public List<ValidationError> getErrors()
  {
    return Collections.unmodifiableList(errors);
  }
}
