// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse;

/**
 * Iterator over persistent objects; the objects are materialised as they are reached.
 */
public class MtObjectIterator<E> {
   /** Materialises the object of an oid. */
   public interface Loader<E> {
      E load(int oid);
   }

   private final int[] oids;
   private final Loader<E> loader;
   private int pos;

   public MtObjectIterator(int[] oids, Loader<E> loader) {
      this.oids = oids;
      this.loader = loader;
   }

   public boolean hasNext() {
      return pos < oids.length;
   }

   public E next() {
      if (pos >= oids.length) {
         throw new java.util.NoSuchElementException();
      }
      return loader.load(oids[pos++]);
   }

   public void close() {
      pos = oids.length;
   }

   /** Skips up to n objects; returns how many were skipped. */
   public int skip(int n) {
      int k = Math.min(n, oids.length - pos);
      pos += k;
      return k;
   }
}
