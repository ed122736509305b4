// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.sql;

public interface MtResultSet extends java.sql.ResultSet {
   void setFetchObjectNumber(int n);
   long getTotalNumObjects();
}
