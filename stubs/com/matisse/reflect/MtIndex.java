// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.reflect;

import java.lang.reflect.Array;

import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

/**
 * Schema object of an index, handed out by {@link MtDatabase#getCachedObject(int)}. Keys are
 * compared component by component; a key may be shorter than the index (prefix), and a null
 * component is an open bound. Ranges include both ends.
 */
public class MtIndex extends MtObject {
   public static class Loader {
      final String name;

      public Loader(String qualifiedName) {
         this.name = qualifiedName;
      }
   }

   final MtStore.Def def;
   final MtStore.IndexDef index;

   MtIndex(MtDatabase db, MtStore.Def def, MtStore.IndexDef index) {
      super(db, -def.cid);
      this.def = def;
      this.index = index;
   }

   private int[] find(Object[] from, Object[] to, MtClass filter) {
      return session().indexRange(index, from, to, filter == null ? null : filter.javaClass);
   }

   /** The first object with the key, or null. */
   public MtObject lookup(Object[] key, MtClass filter) {
      int[] oids = find(key, key, filter);
      return oids.length == 0 ? null : session().wrap(oids[0]);
   }

   public MtObject lookup(Object... key) {
      return lookup(key, null);
   }

   /** All objects with the key, in an array of the given element class. */
   public MtObject[] lookupObjects(Object[] key, MtClass filter, Class<?> c) {
      int[] oids = find(key, key, filter);
      MtObject[] out = (MtObject[]) Array.newInstance(c, oids.length);
      for (int i = 0; i < oids.length; i++) {
         out[i] = session().wrap(oids[i]);
      }
      return out;
   }

   public MtObjectIterator iterator(Object[] from, Object[] to, MtClass filter, int direction, int numObjPerBuffer, Class<?> c) {
      int[] oids = find(from, to, filter);
      if (direction < 0) {
         for (int i = 0, j = oids.length - 1; i < j; i++, j--) {
            int t = oids[i];
            oids[i] = oids[j];
            oids[j] = t;
         }
      }
      return session().iterator(oids);
   }

   public MtObjectIterator iterator(Object[] from, Object[] to, MtClass filter, int direction, int numObjPerBuffer) {
      return iterator(from, to, filter, direction, numObjPerBuffer, MtObject.class);
   }

   public MtObjectIterator iterator(Object[] from, Object[] to) {
      return iterator(from, to, null, 1, 0, MtObject.class);
   }

   public MtObjectIterator iterator(Object from, Object to) {
      return iterator(new Object[] {from}, new Object[] {to}, null, 1, 0, MtObject.class);
   }
}
