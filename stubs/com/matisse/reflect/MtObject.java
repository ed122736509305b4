// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.reflect;

import java.lang.reflect.Array;
import java.util.GregorianCalendar;
import java.util.Map;

import com.matisse.MtDatabase;
import com.matisse.MtObjectIterator;

/**
 * A persistent object: a handle (database connection + oid) on the stored values. A connection
 * keeps one Java object per stored object.
 */
public class MtObject {
   public int mtOid;
   private final MtDatabase mtDb;
   private MtStore.Session mtSession;

   /** Wraps an existing object. */
   public MtObject(MtDatabase db, int oid) {
      this.mtDb = db;
      this.mtOid = oid;
   }

   /** Creates a new persistent object of the class in the class's database. */
   protected MtObject(MtClass cls) {
      this.mtDb = cls.getMtDatabase();
      this.mtOid = session().create(this);
   }

   MtStore.Session session() {
      if (mtSession == null) {
         mtSession = MtStore.session(mtDb);
      }
      return mtSession;
   }

   public int getMtOid() {
      return mtOid;
   }

   public MtDatabase getMtDatabase() {
      return mtDb;
   }

   /** Deletes the object, unlinking it from every relationship on both sides. */
   public void remove() {
      session().remove(mtOid);
   }

   public int getSuccessorSize(MtRelationship r) {
      return session().read(mtOid).succ(r.def.name).length;
   }

   public String toString() {
      return getClass().getName() + "@" + mtOid;
   }

   /**
    * The stored static methods the callers use take no arguments and read one attribute of the
    * class's single settings object: "releaseVersion" and "isUseNewVersion" (attribute
    * useNewVersion). With no such object a boolean method answers false and any other null.
    */
   public static Object executeStaticSQLMethod(MtDatabase db, String fqClass, String method, int nArgs, Object[] args, int[] x, int[] y) throws java.sql.SQLException {
      // In this stub nArgs, args and both int arrays are ignored and no method body runs: the
      // method name alone picks the attribute, so "isUseNewVersion" reads useNewVersion from the
      // first stored instance of fqClass. The library's call instead runs the named stored method
      // in the database with the given arguments.
      boolean isBoolean = method.startsWith("is");
      String attr = isBoolean ? Character.toLowerCase(method.charAt(2)) + method.substring(3) : method;
      MtStore.Session s = MtStore.session(db);
      int[] oids = s.extent(MtStore.javaClass(fqClass), false);
      Object v = oids.length == 0 ? null : s.read(oids[0]).attrs.get(attr);
      return (v == null && isBoolean) ? Boolean.FALSE : v;
   }

   /** Index key form of a Date value: year * 10000 + month * 100 + day, null for null. */
   public static Object calendarToShortList(GregorianCalendar c) {
      if (c == null) {
         return null;
      }
      return Integer.valueOf(c.get(GregorianCalendar.YEAR) * 10000 + (c.get(GregorianCalendar.MONTH) + 1) * 100
            + c.get(GregorianCalendar.DAY_OF_MONTH));
   }

   // ---- attributes -----------------------------------------------------------------------------

   private Object value(MtAttribute a) {
      Map<String, Object> attrs = session().read(mtOid).attrs;
      return attrs.containsKey(a.def.name) ? attrs.get(a.def.name) : MtStore.schemaDefault(a.def);
   }

   private void store(MtAttribute a, Object v) {
      session().write(mtOid).attrs.put(a.def.name, v);
   }

   private Number number(MtAttribute a) {
      Object v = value(a);
      if (v instanceof Boolean) {
         return ((Boolean) v) ? 1 : 0;
      }
      return v == null ? Integer.valueOf(0) : (Number) v;
   }

   protected boolean getBoolean(MtAttribute a) {
      Object v = value(a);
      return v instanceof Boolean ? (Boolean) v : v instanceof Number && ((Number) v).intValue() != 0;
   }

   protected void setBoolean(MtAttribute a, boolean v) {
      store(a, v);
   }

   protected byte getByte(MtAttribute a) {
      return number(a).byteValue();
   }

   protected void setByte(MtAttribute a, byte v) {
      store(a, v);
   }

   protected int getInteger(MtAttribute a) {
      return number(a).intValue();
   }

   protected void setInteger(MtAttribute a, int v) {
      store(a, v);
   }

   /** The long attributes hold date-times; one never set reads as Long.MIN_VALUE, "not set". */
   protected long getLong(MtAttribute a) {
      if (value(a) == null) {
         return Long.MIN_VALUE;
      }
      return number(a).longValue();
   }

   protected void setLong(MtAttribute a, long v) {
      store(a, v);
   }

   protected float getFloat(MtAttribute a) {
      return number(a).floatValue();
   }

   protected void setFloat(MtAttribute a, float v) {
      store(a, v);
   }

   protected double getDouble(MtAttribute a) {
      return number(a).doubleValue();
   }

   protected void setDouble(MtAttribute a, double v) {
      store(a, v);
   }

   protected String getString(MtAttribute a) {
      Object v = value(a);
      if (v == null && !a.isNullable() && !session().read(mtOid).attrs.containsKey(a.def.name)) {
         return "";
      }
      return (String) v;
   }

   protected void setString(MtAttribute a, String v) {
      store(a, v);
   }

   protected String[] getStrings(MtAttribute a) {
      String[] v = (String[]) value(a);
      return v == null ? null : v.clone();
   }

   protected void setStrings(MtAttribute a, String[] v) {
      store(a, v == null ? null : v.clone());
   }

   protected int[] getIntegers(MtAttribute a) {
      int[] v = (int[]) value(a);
      return v == null ? null : v.clone();
   }

   protected void setIntegers(MtAttribute a, int[] v) {
      store(a, v == null ? null : v.clone());
   }

   protected double[] getDoubles(MtAttribute a) {
      double[] v = (double[]) value(a);
      return v == null ? null : v.clone();
   }

   protected void setDoubles(MtAttribute a, double[] v) {
      store(a, v == null ? null : v.clone());
   }

   protected byte[] getBytes(MtAttribute a) {
      byte[] v = (byte[]) value(a);
      return v == null ? null : v.clone();
   }

   protected void setBytes(MtAttribute a, byte[] v) {
      store(a, v == null ? null : v.clone());
   }

   /** Copies up to len elements from offset into buf; returns the number copied. */
   private int getElements(MtAttribute a, Object buf, int len, long offset) {
      Object v = value(a);
      int size = v == null ? 0 : Array.getLength(v);
      int n = (int) Math.max(0, Math.min(len, size - offset));
      if (n > 0) {
         System.arraycopy(v, (int) offset, buf, 0, n);
      }
      return n;
   }

   /** Writes len elements at offset, growing the list; discardAfter drops what follows them. */
   private void setElements(MtAttribute a, Object vals, int len, long offset, boolean discardAfter, Class<?> type) {
      Object v = value(a);
      int size = v == null ? 0 : Array.getLength(v);
      int end = (int) offset + len;
      int newSize = discardAfter ? end : Math.max(size, end);
      Object n = Array.newInstance(type, newSize);
      if (v != null) {
         System.arraycopy(v, 0, n, 0, Math.min(size, newSize));
      }
      System.arraycopy(vals, 0, n, (int) offset, len);
      store(a, n);
   }

   protected int getBytesElements(MtAttribute a, byte[] buf, int len, long offset) {
      return getElements(a, buf, len, offset);
   }

   protected void setBytesElements(MtAttribute a, byte[] v, int len, long offset, boolean discardAfter) {
      setElements(a, v, len, offset, discardAfter, byte.class);
   }

   protected int getIntegersElements(MtAttribute a, int[] buf, int len, long offset) {
      return getElements(a, buf, len, offset);
   }

   protected void setIntegersElements(MtAttribute a, int[] v, int len, long offset, boolean discardAfter) {
      setElements(a, v, len, offset, discardAfter, int.class);
   }

   protected int getDoublesElements(MtAttribute a, double[] buf, int len, long offset) {
      return getElements(a, buf, len, offset);
   }

   protected void setDoublesElements(MtAttribute a, double[] v, int len, long offset, boolean discardAfter) {
      setElements(a, v, len, offset, discardAfter, double.class);
   }

   protected int getListSize(MtAttribute a) {
      Object v = value(a);
      return v == null ? 0 : Array.getLength(v);
   }

   protected GregorianCalendar getDate(MtAttribute a) {
      GregorianCalendar v = (GregorianCalendar) value(a);
      return v == null ? null : (GregorianCalendar) v.clone();
   }

   protected void setDate(MtAttribute a, GregorianCalendar v) {
      store(a, v == null ? null : (GregorianCalendar) v.clone());
   }

   protected GregorianCalendar getTimestamp(MtAttribute a) {
      return getDate(a);
   }

   protected void setTimestamp(MtAttribute a, GregorianCalendar v) {
      setDate(a, v);
   }

   protected boolean isNull(MtAttribute a) {
      MtStore.Obj o = session().read(mtOid);
      if (o.attrs.containsKey(a.def.name)) {
         return o.attrs.get(a.def.name) == null;
      }
      return a.isNullable();
   }

   protected void setNull(MtAttribute a) {
      store(a, null);
   }

   /** Goes back to the schema default. */
   protected void removeValue(MtAttribute a) {
      session().write(mtOid).attrs.remove(a.def.name);
   }

   protected boolean isDefaultValue(MtAttribute a) {
      MtStore.Obj o = session().read(mtOid);
      if (!o.attrs.containsKey(a.def.name)) {
         return true;
      }
      Object v = o.attrs.get(a.def.name);
      if (v == null) {
         return true;
      }
      if (v instanceof Boolean) {
         return !((Boolean) v);
      }
      if (v instanceof Number) {
         return ((Number) v).doubleValue() == 0;
      }
      if (v instanceof String) {
         return !a.isNullable() && ((String) v).length() == 0;
      }
      return false;
   }

   // ---- relationships --------------------------------------------------------------------------

   protected MtObject getSuccessor(MtRelationship r) {
      int[] s = session().read(mtOid).succ(r.def.name);
      return s.length == 0 ? null : session().wrap(s[0]);
   }

   protected void setSuccessor(MtRelationship r, MtObject o) {
      MtStore.Session s = session();
      s.clearSuccessors(mtOid, r.def);
      if (o != null) {
         s.addSuccessor(mtOid, r.def, o.mtOid, false);
      }
   }

   @SuppressWarnings("unchecked")
   protected <E extends MtObject> E[] getSuccessors(MtRelationship r, Class<E> c) {
      MtStore.Session s = session();
      int[] oids = s.read(mtOid).succ(r.def.name);
      E[] out = (E[]) Array.newInstance(c, oids.length);
      for (int i = 0; i < oids.length; i++) {
         out[i] = (E) s.wrap(oids[i]);
      }
      return out;
   }

   protected MtObjectIterator successorIterator(MtRelationship r, Class<?> c) {
      MtStore.Session s = session();
      return s.iterator(s.read(mtOid).succ(r.def.name).clone());
   }

   protected void setSuccessors(MtRelationship r, MtObject[] v) {
      MtStore.Session s = session();
      s.clearSuccessors(mtOid, r.def);
      if (v != null) {
         for (MtObject o : v) {
            s.addSuccessor(mtOid, r.def, o.mtOid, false);
         }
      }
   }

   protected void prependSuccessor(MtRelationship r, MtObject o) {
      session().addSuccessor(mtOid, r.def, o.mtOid, true);
   }

   protected void appendSuccessor(MtRelationship r, MtObject o) {
      session().addSuccessor(mtOid, r.def, o.mtOid, false);
   }

   protected void addSuccessors(MtRelationship r, MtObject[] v) {
      for (MtObject o : v) {
         session().addSuccessor(mtOid, r.def, o.mtOid, false);
      }
   }

   protected void removeSuccessor(MtRelationship r, MtObject o) {
      session().removeSuccessor(mtOid, r.def, o.mtOid);
   }

   protected void removeSuccessors(MtRelationship r, MtObject[] v) {
      for (MtObject o : v) {
         session().removeSuccessor(mtOid, r.def, o.mtOid);
      }
   }

   protected void clearSuccessors(MtRelationship r) {
      session().clearSuccessors(mtOid, r.def);
   }
}
