// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse;

public class MtPackageObjectFactory {
   public MtPackageObjectFactory(java.util.Map<String, String> packageToNamespace) { }
}
