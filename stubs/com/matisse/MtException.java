// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse;

public class MtException extends RuntimeException {
   private static final long serialVersionUID = 1L;
   private final int errorCode;
   public MtException(int errorCode, String message) { super(message); this.errorCode = errorCode; }
   public int getErrorCode() { return errorCode; }
}
