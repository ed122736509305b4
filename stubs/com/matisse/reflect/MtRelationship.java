// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.reflect;

import com.matisse.MtDatabase;

/**
 * Schema object of a relationship, handed out by {@link MtDatabase#getCachedObject(int)}.
 */
public class MtRelationship extends MtObject {
   public static class Loader {
      final String name;
      final int classCid;

      public Loader(String name, int classCid) {
         this.name = name;
         this.classCid = classCid;
      }
   }

   final MtStore.Def def;

   MtRelationship(MtDatabase db, MtStore.Def def) {
      super(db, -def.cid);
      this.def = def;
   }

   public String getMtName() {
      return def.name;
   }

   public MtClass[] getMtSuccessors() {
      int cid = MtStore.classCid(MtStore.successorClass(def));
      return new MtClass[] {(MtClass) getMtDatabase().getCachedObject(cid)};
   }

   /** {min, max}; max -1 means unbounded. */
   public int[] getMtCardinality() {
      MtStore.RelInfo ri = MtStore.relInfo(def);
      return new int[] {0, ri != null && ri.single ? 1 : -1};
   }
}
