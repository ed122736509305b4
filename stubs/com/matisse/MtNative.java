// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse;

public class MtNative {
   public static int getInvalidObject(long handle) { return 0; }
}
