// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.reflect;

import java.util.ArrayList;
import java.util.List;

import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

/**
 * Schema object of a persistent class, handed out by {@link MtDatabase#getCachedObject(int)}.
 */
public class MtClass extends MtObject {
   public static class Loader {
      final String fqcn;

      public Loader(String fqcn) {
         this.fqcn = fqcn;
      }
   }

   final MtStore.Def def;
   final Class<?> javaClass;

   MtClass(MtDatabase db, MtStore.Def def) {
      super(db, -def.cid);
      this.def = def;
      this.javaClass = MtStore.javaClass(def.name);
   }

   /** Iterates over the instances of this class and its subclasses. */
   public MtObjectIterator instanceIterator(Class<?> c) {
      return session().iterator(session().extent(javaClass, false));
   }

   public MtObjectIterator instanceIterator(int numObjPerBuffer, Class<?> c) {
      return instanceIterator(c);
   }

   /** Iterates over the instances of exactly this class. */
   public MtObjectIterator ownInstanceIterator(Class<?> c) {
      return session().iterator(session().extent(javaClass, true));
   }

   public MtObjectIterator ownInstanceIterator(int numObjPerBuffer, Class<?> c) {
      return ownInstanceIterator(c);
   }

   public long getInstanceNumber() {
      return session().extent(javaClass, false).length;
   }

   public long getOwnInstanceNumber() {
      return session().extent(javaClass, true).length;
   }

   public String getMtName() {
      return javaClass.getSimpleName();
   }

   /** The relationships of the class, inherited ones first. */
   public MtRelationship[] getMtRelationships() {
      List<MtStore.Def> defs = MtStore.relationshipsOf(javaClass);
      MtRelationship[] out = new MtRelationship[defs.size()];
      for (int i = 0; i < out.length; i++) {
         out[i] = getMtDatabase().getCachedObject(defs.get(i).cid);
      }
      return out;
   }

   /** Every ancestor class, nearest first. */
   public MtClass[] getAllMtSuperclasses() {
      List<MtClass> out = new ArrayList<MtClass>();
      for (Class<?> s = javaClass.getSuperclass(); s != null && s != MtObject.class; s = s.getSuperclass()) {
         int cid = MtStore.classCid(s);
         if (cid != 0) {
            out.add((MtClass) getMtDatabase().getCachedObject(cid));
         }
      }
      return out.toArray(new MtClass[out.size()]);
   }
}
