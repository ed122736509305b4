// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.reflect;

import com.matisse.MtDatabase;

/**
 * Schema object of an attribute, handed out by {@link MtDatabase#getCachedObject(int)}.
 */
public class MtAttribute extends MtObject {
   public static class Loader {
      final String name;
      final int classCid;

      public Loader(String name, int classCid) {
         this.name = name;
         this.classCid = classCid;
      }
   }

   final MtStore.Def def;
   private Boolean nullable;

   MtAttribute(MtDatabase db, MtStore.Def def) {
      super(db, -def.cid);
      this.def = def;
   }

   public String getMtName() {
      return def.name;
   }

   /** Nullable attributes (those with an isXNull accessor) default to NULL. */
   boolean isNullable() {
      if (nullable == null) {
         nullable = MtStore.isNullable(def);
      }
      return nullable;
   }
}
