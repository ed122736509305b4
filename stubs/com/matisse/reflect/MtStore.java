// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.reflect;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import com.matisse.MtDatabase;
import com.matisse.MtException;
import com.matisse.MtObjectIterator;
import com.matisse.MtPackageObjectFactory;

/**
 * In-memory object store behind {@link MtDatabase} and {@link MtObject}.
 * <p>
 * Each database keeps its committed objects as an immutable snapshot; a transaction works on a
 * private overlay of changed objects that becomes the next snapshot at commit, when the whole
 * database is also written to {@code <com.matisse.data.dir>/<name>.mtdb} (default folder
 * {@code matisse-data} under the working directory). One writer at a time per database, across
 * processes through a lock file. Readers see the committed snapshot (version access: the one taken
 * at its start).
 * <p>
 * The schema facts the Java classes do not carry (inverse relationships, index definitions) are
 * read from the classpath resource {@code /com/dordenia/persist/schema.txt}.
 */
public final class MtStore {
   /** Error codes. */
   public static final int DEADLOCK = 140804226;
   public static final int DUPLICATE_KEY = 140804354;
   public static final int NO_SUCCESSOR = 140805402;
   public static final int DUPLICATE_IN_RELATIONSHIP = 140805914;
   public static final int LOCK_TIMEOUT = 140805754;
   public static final int DATABASE_CLOSED = 140805458;
   public static final int NO_TRANSACTION = 140805426;
   public static final int OBJECT_NOT_FOUND = 140805394;
   public static final int NO_SUCH_DATABASE = 140805466;
   public static final int SCHEMA_ERROR = 140805410;

   private MtStore() {
   }

   // =============================================================================================
   // Schema ids (JVM wide, allocated by the generated classes' static initialisers)
   // =============================================================================================

   static final int CLASS = 0, ATTRIBUTE = 1, RELATIONSHIP = 2, INDEX = 3;

   static final class Def {
      final int cid;
      final int kind;
      final String name;
      final int owner;

      Def(int cid, int kind, String name, int owner) {
         this.cid = cid;
         this.kind = kind;
         this.name = name;
         this.owner = owner;
      }
   }

   private static final List<Def> DEFS = new ArrayList<Def>(Collections.singletonList((Def) null));
   private static final Map<String, Integer> CLASS_CIDS = new HashMap<String, Integer>();

   private static synchronized int alloc(int kind, String name, int owner) {
      if (kind == CLASS) {
         Integer known = CLASS_CIDS.get(name);
         if (known != null) {
            return known;
         }
      }
      int cid = DEFS.size();
      DEFS.add(new Def(cid, kind, name, owner));
      if (kind == CLASS) {
         CLASS_CIDS.put(name, cid);
      }
      return cid;
   }

   public static int alloc(MtClass.Loader l) {
      return alloc(CLASS, l.fqcn, 0);
   }

   public static int alloc(MtAttribute.Loader l) {
      return alloc(ATTRIBUTE, l.name, l.classCid);
   }

   public static int alloc(MtRelationship.Loader l) {
      return alloc(RELATIONSHIP, l.name, l.classCid);
   }

   public static int alloc(MtIndex.Loader l) {
      return alloc(INDEX, l.name, 0);
   }

   static synchronized Def def(int cid) {
      if (cid <= 0 || cid >= DEFS.size()) {
         throw new MtException(SCHEMA_ERROR, "invalid schema id " + cid);
      }
      return DEFS.get(cid);
   }

   static synchronized List<Def> defsOwnedBy(int classCid, int kind) {
      List<Def> out = new ArrayList<Def>();
      for (Def d : DEFS) {
         if (d != null && d.kind == kind && d.owner == classCid) {
            out.add(d);
         }
      }
      return out;
   }

   /** The class id of a persistent Java class, initialising it so that its loaders run. */
   static int classCid(Class<?> c) {
      synchronized (MtStore.class) {
         Integer cid = CLASS_CIDS.get(c.getName());
         if (cid != null) {
            return cid;
         }
      }
      try {
         Class.forName(c.getName(), true, c.getClassLoader());
      } catch (ClassNotFoundException e) {
         throw new MtException(SCHEMA_ERROR, e.toString());
      }
      synchronized (MtStore.class) {
         Integer cid = CLASS_CIDS.get(c.getName());
         return cid == null ? 0 : cid;
      }
   }

   private static final Map<String, Class<?>> JAVA_CLASSES = new HashMap<String, Class<?>>();

   static Class<?> javaClass(String fqcn) {
      synchronized (JAVA_CLASSES) {
         Class<?> c = JAVA_CLASSES.get(fqcn);
         if (c == null) {
            try {
               ClassLoader cl = Thread.currentThread().getContextClassLoader();
               c = Class.forName(fqcn, false, cl != null ? cl : MtStore.class.getClassLoader());
            } catch (ClassNotFoundException e) {
               throw new MtException(SCHEMA_ERROR, "unknown class " + fqcn);
            }
            JAVA_CLASSES.put(fqcn, c);
         }
         return c;
      }
   }

   static String simpleName(String fqcn) {
      return fqcn.substring(fqcn.lastIndexOf('.') + 1);
   }

   // =============================================================================================
   // Schema facts from the classpath: inverse pairs and indexes
   // =============================================================================================

   static final class RelInfo {
      final String declaringClass;   // simple name
      final String name;
      final boolean single;
      RelInfo inverse;

      RelInfo(String declaringClass, String name, boolean single) {
         this.declaringClass = declaringClass;
         this.name = name;
         this.single = single;
      }
   }

   static final class IndexDef {
      final String name;
      final String className;        // fully qualified
      final boolean unique;
      final String[] attributes;

      IndexDef(String name, String className, boolean unique, String[] attributes) {
         this.name = name;
         this.className = className;
         this.unique = unique;
         this.attributes = attributes;
      }
   }

   static final String SCHEMA_RESOURCE = "/com/dordenia/persist/schema.txt";

   private static Map<String, RelInfo> sRels;
   private static Map<String, IndexDef> sIndexes;
   private static Map<String, Object> sDefaults;

   private static synchronized void loadSchema() {
      if (sRels != null) {
         return;
      }
      Map<String, RelInfo> rels = new HashMap<String, RelInfo>();
      Map<String, IndexDef> indexes = new HashMap<String, IndexDef>();
      Map<String, Object> defaults = new HashMap<String, Object>();
      InputStream in = MtStore.class.getResourceAsStream(SCHEMA_RESOURCE);
      if (in != null) {
         try {
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = r.readLine()) != null) {
               int hash = line.indexOf('#');
               if (hash >= 0) {
                  line = line.substring(0, hash);
               }
               String[] f = line.trim().split("\\s+");
               if (f.length == 0 || f[0].length() == 0) {
                  continue;
               }
               if (f[0].equals("inverse") && f.length == 5) {
                  RelInfo a = rel(rels, f[1], f[2]);
                  RelInfo b = rel(rels, f[3], f[4]);
                  a.inverse = b;
                  b.inverse = a;
               } else if (f[0].equals("index") && f.length >= 5) {
                  String pkg = f[1].substring(0, f[1].lastIndexOf('.'));
                  boolean unique = f[3].equals("unique");
                  String[] attrs = Arrays.copyOfRange(f, 4, f.length);
                  indexes.put(f[1], new IndexDef(f[1], pkg + "." + f[2], unique, attrs));
               } else if (f[0].equals("default") && f.length >= 3 && f[2].equals("int[]")) {
                  int[] v = new int[f.length - 3];
                  for (int i = 0; i < v.length; i++) {
                     v[i] = Integer.parseInt(f[i + 3]);
                  }
                  defaults.put(f[1], v);
               } else if (f[0].equals("default") && f.length == 4 && f[2].equals("int")) {
                  defaults.put(f[1], Integer.valueOf(f[3]));
               } else if (f[0].equals("default") && f.length >= 3 && f[2].equals("String[]")) {
                  defaults.put(f[1], Arrays.copyOfRange(f, 3, f.length));
               } else {
                  throw new MtException(SCHEMA_ERROR, "bad line in " + SCHEMA_RESOURCE + ": " + line);
               }
            }
            r.close();
         } catch (IOException e) {
            throw new MtException(SCHEMA_ERROR, e.toString());
         }
      }
      sDefaults = defaults;
      sRels = rels;
      sIndexes = indexes;
   }

   private static RelInfo rel(Map<String, RelInfo> rels, String qualified, String card) {
      int dot = qualified.indexOf('.');
      RelInfo ri = new RelInfo(qualified.substring(0, dot), qualified.substring(dot + 1), card.equals("1"));
      rels.put(qualified, ri);
      return ri;
   }

   /** The schema facts of a relationship, or null when the schema file does not list it. */
   static RelInfo relInfo(Def relDef) {
      loadSchema();
      return sRels.get(simpleName(def(relDef.owner).name) + "." + relDef.name);
   }

   static IndexDef indexDef(String name) {
      loadSchema();
      IndexDef d = sIndexes.get(name);
      if (d == null) {
         throw new MtException(SCHEMA_ERROR, "index " + name + " is not defined in " + SCHEMA_RESOURCE);
      }
      return d;
   }

   // =============================================================================================
   // Stored data
   // =============================================================================================

   /** One stored object: class, oid, attribute values and successor lists (by name). */
   static final class Obj implements Serializable {
      private static final long serialVersionUID = 1L;
      final String cls;
      final int oid;
      final HashMap<String, Object> attrs;
      final HashMap<String, int[]> rels;

      Obj(String cls, int oid) {
         this(cls, oid, new HashMap<String, Object>(), new HashMap<String, int[]>());
      }

      Obj(String cls, int oid, HashMap<String, Object> attrs, HashMap<String, int[]> rels) {
         this.cls = cls;
         this.oid = oid;
         this.attrs = attrs;
         this.rels = rels;
      }

      Obj copy() {
         return new Obj(cls, oid, new HashMap<String, Object>(attrs), new HashMap<String, int[]>(rels));
      }

      int[] succ(String rel) {
         int[] s = rels.get(rel);
         return s == null ? EMPTY : s;
      }
   }

   static final int[] EMPTY = new int[0];

   /** Committed state of a database; never changed after publication, derived data built lazily. */
   static final class Snapshot {
      final HashMap<Integer, Obj> objs;
      final int nextOid;
      private HashMap<String, int[]> byClass;
      private final HashMap<String, List<Entry>> indexes = new HashMap<String, List<Entry>>();
      private HashMap<Integer, int[]> referrers;

      Snapshot(HashMap<Integer, Obj> objs, int nextOid) {
         this.objs = objs;
         this.nextOid = nextOid;
      }

      synchronized HashMap<String, int[]> byClass() {
         if (byClass == null) {
            HashMap<String, List<Integer>> m = new HashMap<String, List<Integer>>();
            for (Obj o : objs.values()) {
               List<Integer> l = m.get(o.cls);
               if (l == null) {
                  m.put(o.cls, l = new ArrayList<Integer>());
               }
               l.add(o.oid);
            }
            byClass = new HashMap<String, int[]>();
            for (Map.Entry<String, List<Integer>> e : m.entrySet()) {
               int[] a = toArray(e.getValue());
               Arrays.sort(a);
               byClass.put(e.getKey(), a);
            }
         }
         return byClass;
      }

      /** Index entries of the committed objects, sorted by key then oid. */
      synchronized List<Entry> index(IndexDef d) {
         List<Entry> l = indexes.get(d.name);
         if (l == null) {
            l = new ArrayList<Entry>();
            Class<?> ic = javaClass(d.className);
            for (Map.Entry<String, int[]> e : byClass().entrySet()) {
               if (ic.isAssignableFrom(javaClass(e.getKey()))) {
                  for (int oid : e.getValue()) {
                     l.add(new Entry(key(objs.get(oid), d), oid));
                  }
               }
            }
            Collections.sort(l, ENTRY_ORDER);
            indexes.put(d.name, l);
         }
         return l;
      }

      synchronized int[] referrers(int oid) {
         if (referrers == null) {
            HashMap<Integer, Set<Integer>> m = new HashMap<Integer, Set<Integer>>();
            for (Obj o : objs.values()) {
               for (int[] s : o.rels.values()) {
                  for (int t : s) {
                     Set<Integer> r = m.get(t);
                     if (r == null) {
                        m.put(t, r = new HashSet<Integer>());
                     }
                     r.add(o.oid);
                  }
               }
            }
            referrers = new HashMap<Integer, int[]>();
            for (Map.Entry<Integer, Set<Integer>> e : m.entrySet()) {
               referrers.put(e.getKey(), toArray(e.getValue()));
            }
         }
         int[] r = referrers.get(oid);
         return r == null ? EMPTY : r;
      }
   }

   static int[] toArray(java.util.Collection<Integer> c) {
      int[] a = new int[c.size()];
      int i = 0;
      for (Integer x : c) {
         a[i++] = x;
      }
      return a;
   }

   static final class Entry {
      final Object[] key;
      final int oid;

      Entry(Object[] key, int oid) {
         this.key = key;
         this.oid = oid;
      }
   }

   static final Comparator<Entry> ENTRY_ORDER = new Comparator<Entry>() {
      public int compare(Entry a, Entry b) {
         int c = compareKeys(a.key, b.key, a.key.length);
         return c != 0 ? c : Integer.compare(a.oid, b.oid);
      }
   };

   /** Key of an object in an index; Date values in the form of calendarToShortList. */
   static Object[] key(Obj o, IndexDef d) {
      Object[] k = new Object[d.attributes.length];
      for (int i = 0; i < k.length; i++) {
         Object v = o.attrs.get(d.attributes[i]);
         if (v instanceof GregorianCalendar) {
            v = MtObject.calendarToShortList((GregorianCalendar) v);
         }
         k[i] = v;
      }
      return k;
   }

   /** Compares the first n components; a null (unset value) sorts first. */
   static int compareKeys(Object[] a, Object[] b, int n) {
      for (int i = 0; i < n; i++) {
         int c = compareValues(a[i], b[i]);
         if (c != 0) {
            return c;
         }
      }
      return 0;
   }

   static int compareValues(Object a, Object b) {
      if (a == null || b == null) {
         return a == b ? 0 : a == null ? -1 : 1;
      }
      if (a instanceof Boolean) {
         a = ((Boolean) a) ? 1 : 0;
      }
      if (b instanceof Boolean) {
         b = ((Boolean) b) ? 1 : 0;
      }
      if (a instanceof Number && b instanceof Number) {
         if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
         }
         return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
      }
      if (a instanceof String && b instanceof String) {
         return ((String) a).compareTo((String) b);
      }
      return a.getClass().getName().compareTo(b.getClass().getName());
   }

   /**
    * Whether a key lies at or above {@code from} (sign 1) or at or below {@code to} (sign -1):
    * compared up to the first null bound component, which is open.
    */
   static boolean within(Object[] key, Object[] bound, int sign) {
      if (bound == null) {
         return true;
      }
      int n = Math.min(key.length, bound.length);
      for (int i = 0; i < n; i++) {
         if (bound[i] == null) {
            return true;
         }
         int c = compareValues(key[i], bound[i]);
         if (c != 0) {
            return c * sign > 0;
         }
      }
      return true;
   }

   // =============================================================================================
   // Databases (one per name in this process)
   // =============================================================================================

   static final class Store {
      final String name;
      final File file;
      final File lockFile;
      final Semaphore writer = new Semaphore(1, true);
      volatile Snapshot committed = new Snapshot(new HashMap<Integer, Obj>(), 1);
      private long stamp = -1;
      private RandomAccessFile lockRaf;
      private FileLock fileLock;

      Store(String name) {
         this.name = name;
         File dir = new File(System.getProperty("com.matisse.data.dir", "matisse-data"));
         file = new File(dir, name + ".mtdb");
         lockFile = new File(dir, name + ".lock");
      }

      /** Reads the file again when another process has committed since it was last read. */
      synchronized void refresh() {
         long s = file.exists() ? file.lastModified() ^ (file.length() << 20) : -1;
         if (s == stamp) {
            return;
         }
         if (s == -1) {
            committed = new Snapshot(new HashMap<Integer, Obj>(), 1);
            stamp = s;
            return;
         }
         try {
            ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            try {
               int nextOid = in.readInt();
               @SuppressWarnings("unchecked")
               HashMap<Integer, Obj> objs = (HashMap<Integer, Obj>) in.readObject();
               committed = new Snapshot(objs, nextOid);
               stamp = s;
            } finally {
               in.close();
            }
         } catch (IOException e) {
            throw new MtException(DATABASE_CLOSED, "cannot read database " + name + ": " + e);
         } catch (ClassNotFoundException e) {
            throw new MtException(DATABASE_CLOSED, "cannot read database " + name + ": " + e);
         }
      }

      void lockForWrite(int timeoutMS) {
         try {
            if (timeoutMS > 0) {
               if (!writer.tryAcquire(timeoutMS, TimeUnit.MILLISECONDS)) {
                  throw new MtException(LOCK_TIMEOUT, "lock wait timeout on database " + name);
               }
            } else {
               writer.acquire();
            }
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new MtException(LOCK_TIMEOUT, "interrupted while waiting for database " + name);
         }
         try {
            synchronized (this) {
               lockFile.getParentFile().mkdirs();
               lockRaf = new RandomAccessFile(lockFile, "rw");
               FileChannel ch = lockRaf.getChannel();
               long end = timeoutMS > 0 ? System.currentTimeMillis() + timeoutMS : Long.MAX_VALUE;
               while ((fileLock = ch.tryLock()) == null) {
                  if (System.currentTimeMillis() > end) {
                     lockRaf.close();
                     throw new MtException(LOCK_TIMEOUT, "lock wait timeout on database " + name);
                  }
                  Thread.sleep(20);
               }
            }
            refresh();
         } catch (IOException e) {
            writer.release();
            throw new MtException(LOCK_TIMEOUT, "cannot lock database " + name + ": " + e);
         } catch (InterruptedException e) {
            writer.release();
            Thread.currentThread().interrupt();
            throw new MtException(LOCK_TIMEOUT, "interrupted while waiting for database " + name);
         } catch (RuntimeException e) {
            writer.release();
            throw e;
         }
      }

      synchronized void unlockForWrite() {
         try {
            if (fileLock != null) {
               fileLock.release();
               lockRaf.close();
            }
         } catch (IOException e) {
            // the lock goes with the channel anyway
         } finally {
            fileLock = null;
            lockRaf = null;
            writer.release();
         }
      }

      synchronized void publish(Snapshot s) {
         File tmp = new File(file.getPath() + ".tmp");
         try {
            file.getParentFile().mkdirs();
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)));
            try {
               out.writeInt(s.nextOid);
               out.writeObject(s.objs);
            } finally {
               out.close();
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                  StandardCopyOption.ATOMIC_MOVE);
         } catch (IOException e) {
            throw new MtException(DATABASE_CLOSED, "cannot write database " + name + ": " + e);
         }
         committed = s;
         stamp = file.lastModified() ^ (file.length() << 20);
      }
   }

   private static final Map<String, Store> STORES = new HashMap<String, Store>();

   static Store store(String name) {
      synchronized (STORES) {
         Store s = STORES.get(name);
         if (s == null) {
            STORES.put(name, s = new Store(name));
         }
         return s;
      }
   }

   // =============================================================================================
   // Connections
   // =============================================================================================

   private static final Map<MtDatabase, Session> SESSIONS = new WeakHashMap<MtDatabase, Session>();

   /**
    * The factory argument is ignored in this stub: objects are later built by reflection from the
    * Java class name stored with each object, whereas Matisse uses the package object factory to
    * choose the Java class for a stored object.
    */
   public static Session newSession(MtDatabase db, String url, MtPackageObjectFactory factory) {
      Session s = new Session(db, url);
      synchronized (SESSIONS) {
         SESSIONS.put(db, s);
      }
      return s;
   }

   static Session session(MtDatabase db) {
      synchronized (SESSIONS) {
         Session s = SESSIONS.get(db);
         if (s == null) {
            throw new MtException(DATABASE_CLOSED, "unknown connection");
         }
         return s;
      }
   }

   private static int sConnectionIds = 0;
   private static int sTransactionIds = 0;

   /** State of one connection ({@link MtDatabase}). Used by one thread at a time. */
   public static final class Session {
      final WeakReference<MtDatabase> db;
      final String url;
      final String name;
      final int connectionId;
      Store store;
      final HashMap<Integer, Integer> options = new HashMap<Integer, Integer>();
      // transaction
      Snapshot base;
      HashMap<Integer, Obj> changed;
      int nextOid;
      int transactionId;
      // version access
      Snapshot version;
      private final HashMap<Integer, WeakReference<MtObject>> objects = new HashMap<Integer, WeakReference<MtObject>>();
      private final HashMap<Integer, MtObject> schemaObjects = new HashMap<Integer, MtObject>();

      Session(MtDatabase db, String url) {
         this.db = new WeakReference<MtDatabase>(db);
         this.url = url;
         int at = url.indexOf('@');
         this.name = at < 0 ? url : url.substring(0, at);
         synchronized (MtStore.class) {
            connectionId = ++sConnectionIds;
         }
      }

      public String getName() {
         return name;
      }

      public void open() {
         int at = url.indexOf('@');
         if (at >= 0) {
            String host = url.substring(at + 1);
            // This stub accepts only a host that resolves to this machine, so a database named on
            // another host fails with NO_SUCH_DATABASE, unlike Matisse, which connects to the
            // database server on the named host.
            if (!isThisMachine(host)) {
               throw new MtException(NO_SUCH_DATABASE, "database " + url + " is not on this machine");
            }
         }
         store = store(name);
         store.refresh();
      }

      public void close() {
         if (changed != null) {
            rollback();
         }
         version = null;
         store = null;
         synchronized (objects) {
            objects.clear();
         }
      }

      public boolean isOpen() {
         return store != null;
      }

      private Store openStore() {
         if (store == null) {
            throw new MtException(DATABASE_CLOSED, "database " + url + " is not open");
         }
         return store;
      }

      public int getOption(int option) {
         Integer v = options.get(option);
         return v == null ? 0 : v;
      }

      public void setOption(int option, int value) {
         options.put(option, value);
      }

      public void startTransaction(int priority) {
         Store s = openStore();
         if (changed != null || version != null) {
            throw new MtException(NO_TRANSACTION, "a transaction or version access is already in progress");
         }
         s.lockForWrite(getOption(1));
         base = s.committed;
         nextOid = base.nextOid;
         changed = new HashMap<Integer, Obj>();
         synchronized (MtStore.class) {
            transactionId = ++sTransactionIds;
         }
      }

      public void commit() {
         if (changed == null) {
            throw new MtException(NO_TRANSACTION, "no transaction in progress");
         }
         checkUniqueKeys();
         HashMap<Integer, Obj> objs = new HashMap<Integer, Obj>(base.objs);
         for (Map.Entry<Integer, Obj> e : changed.entrySet()) {
            if (e.getValue() == null) {
               objs.remove(e.getKey());
            } else {
               objs.put(e.getKey(), e.getValue());
            }
         }
         store.publish(new Snapshot(objs, nextOid));
         endTransaction();
      }

      public void rollback() {
         if (changed == null) {
            throw new MtException(NO_TRANSACTION, "no transaction in progress");
         }
         endTransaction();
      }

      private void endTransaction() {
         changed = null;
         base = null;
         transactionId = 0;
         store.unlockForWrite();
      }

      public boolean inTransaction() {
         return changed != null;
      }

      public int getTransactionId() {
         return transactionId;
      }

      public int getConnectionId() {
         return connectionId;
      }

      public void startVersionAccess() {
         Store s = openStore();
         if (changed != null || version != null) {
            throw new MtException(NO_TRANSACTION, "a transaction or version access is already in progress");
         }
         s.refresh();
         version = s.committed;
      }

      public void endVersionAccess() {
         if (version == null) {
            throw new MtException(NO_TRANSACTION, "no version access in progress");
         }
         version = null;
      }

      public boolean inVersionAccess() {
         return version != null;
      }

      // ---- schema objects --------------------------------------------------------------------

      @SuppressWarnings("unchecked")
      public <T> T schemaObject(int cid) {
         synchronized (schemaObjects) {
            MtObject o = schemaObjects.get(cid);
            if (o == null) {
               Def d = def(cid);
               MtDatabase mdb = db.get();
               switch (d.kind) {
                  case CLASS:
                     o = new MtClass(mdb, d);
                     break;
                  case ATTRIBUTE:
                     o = new MtAttribute(mdb, d);
                     break;
                  case RELATIONSHIP:
                     o = new MtRelationship(mdb, d);
                     break;
                  default:
                     o = new MtIndex(mdb, d, indexDef(d.name));
               }
               schemaObjects.put(cid, o);
            }
            return (T) o;
         }
      }

      // ---- objects -----------------------------------------------------------------------------

      /** The state this connection reads: its transaction, its version, or the last commit. */
      private Snapshot readBase() {
         if (changed != null) {
            return base;
         }
         if (version != null) {
            return version;
         }
         return openStore().committed;
      }

      Obj find(int oid) {
         if (changed != null && changed.containsKey(oid)) {
            return changed.get(oid);
         }
         return readBase().objs.get(oid);
      }

      Obj read(int oid) {
         Obj o = find(oid);
         if (o == null) {
            throw new MtException(OBJECT_NOT_FOUND, "object " + oid + " does not exist in " + name);
         }
         return o;
      }

      Obj write(int oid) {
         if (changed == null) {
            throw new MtException(NO_TRANSACTION, "no transaction in progress on " + name);
         }
         Obj o = changed.get(oid);
         if (o == null) {
            if (changed.containsKey(oid) || !base.objs.containsKey(oid)) {
               throw new MtException(OBJECT_NOT_FOUND, "object " + oid + " does not exist in " + name);
            }
            o = base.objs.get(oid).copy();
            changed.put(oid, o);
         }
         return o;
      }

      int create(MtObject obj) {
         if (changed == null) {
            throw new MtException(NO_TRANSACTION, "no transaction in progress on " + name);
         }
         int oid = nextOid++;
         changed.put(oid, new Obj(obj.getClass().getName(), oid));
         synchronized (objects) {
            objects.put(oid, new WeakReference<MtObject>(obj));
         }
         return oid;
      }

      /** The one Java object of this connection for a stored object. */
      MtObject wrap(int oid) {
         synchronized (objects) {
            WeakReference<MtObject> ref = objects.get(oid);
            MtObject o = ref == null ? null : ref.get();
            if (o != null) {
               return o;
            }
            Obj data = read(oid);
            try {
               Constructor<?> c = javaClass(data.cls).getConstructor(MtDatabase.class, int.class);
               o = (MtObject) c.newInstance(db.get(), oid);
            } catch (ReflectiveOperationException e) {
               throw new MtException(SCHEMA_ERROR, "cannot build " + data.cls + ": " + e);
            }
            objects.put(oid, new WeakReference<MtObject>(o));
            return o;
         }
      }

      public <E> MtObjectIterator<E> iterator(final int[] oids) {
         return new MtObjectIterator<E>(oids, new MtObjectIterator.Loader<E>() {
            @SuppressWarnings("unchecked")
            public E load(int oid) {
               return (E) wrap(oid);
            }
         });
      }

      /** Names of the classes that have objects in the state this connection reads. */
      Set<String> classNames() {
         Set<String> out = new HashSet<String>(readBase().byClass().keySet());
         if (changed != null) {
            for (Obj o : changed.values()) {
               if (o != null) {
                  out.add(o.cls);
               }
            }
         }
         return out;
      }

      /** Oids of the objects of a class (and its subclasses unless own), in creation order. */
      int[] extent(Class<?> c, boolean own) {
         Snapshot b = readBase();
         List<Integer> out = new ArrayList<Integer>();
         for (Map.Entry<String, int[]> e : b.byClass().entrySet()) {
            if (own ? e.getKey().equals(c.getName()) : c.isAssignableFrom(javaClass(e.getKey()))) {
               for (int oid : e.getValue()) {
                  if (changed == null || !changed.containsKey(oid)) {
                     out.add(oid);
                  }
               }
            }
         }
         if (changed != null) {
            for (Obj o : changed.values()) {
               if (o != null && (own ? o.cls.equals(c.getName()) : c.isAssignableFrom(javaClass(o.cls)))) {
                  out.add(o.oid);
               }
            }
         }
         int[] a = toArray(out);
         Arrays.sort(a);
         return a;
      }

      /** Oids of the index entries in [from, to] that are instances of filter, in key order. */
      int[] indexRange(IndexDef d, Object[] from, Object[] to, Class<?> filter) {
         Snapshot b = readBase();
         List<Entry> hits = new ArrayList<Entry>();
         for (Entry e : b.index(d)) {
            if (changed != null && changed.containsKey(e.oid)) {
               continue;
            }
            if (within(e.key, from, 1) && within(e.key, to, -1)) {
               hits.add(e);
            }
         }
         if (changed != null) {
            Class<?> ic = javaClass(d.className);
            for (Obj o : changed.values()) {
               if (o != null && ic.isAssignableFrom(javaClass(o.cls))) {
                  Object[] k = key(o, d);
                  if (within(k, from, 1) && within(k, to, -1)) {
                     hits.add(new Entry(k, o.oid));
                  }
               }
            }
            Collections.sort(hits, ENTRY_ORDER);
         }
         List<Integer> out = new ArrayList<Integer>();
         for (Entry e : hits) {
            if (filter == null || filter.isAssignableFrom(javaClass(find(e.oid).cls))) {
               out.add(e.oid);
            }
         }
         return toArray(out);
      }

      private void checkUniqueKeys() {
         loadSchema();
         for (IndexDef d : sIndexes.values()) {
            if (!d.unique) {
               continue;
            }
            Class<?> ic = null;
            for (Obj o : changed.values()) {
               if (o == null) {
                  continue;
               }
               if (ic == null) {
                  ic = javaClass(d.className);
               }
               if (!ic.isAssignableFrom(javaClass(o.cls))) {
                  continue;
               }
               Object[] k = key(o, d);
               if (Arrays.asList(k).contains(null)) {
                  continue;
               }
               if (indexRange(d, k, k, null).length > 1) {
                  throw new MtException(DUPLICATE_KEY, "duplicate key " + Arrays.toString(k) + " in index " + d.name);
               }
            }
         }
      }

      // ---- relationships -----------------------------------------------------------------------

      /** Objects whose successor lists contain oid. */
      int[] referrers(int oid) {
         Set<Integer> out = new HashSet<Integer>();
         for (int r : readBase().referrers(oid)) {
            if (changed == null || !changed.containsKey(r)) {
               out.add(r);
            }
         }
         if (changed != null) {
            for (Obj o : changed.values()) {
               if (o != null) {
                  for (int[] s : o.rels.values()) {
                     if (indexOf(s, oid) >= 0) {
                        out.add(o.oid);
                        break;
                     }
                  }
               }
            }
         }
         return toArray(out);
      }

      void rawAdd(int oid, String rel, int target, boolean front) {
         Obj o = write(oid);
         int[] s = o.succ(rel);
         int[] n = new int[s.length + 1];
         if (front) {
            n[0] = target;
            System.arraycopy(s, 0, n, 1, s.length);
         } else {
            System.arraycopy(s, 0, n, 0, s.length);
            n[s.length] = target;
         }
         o.rels.put(rel, n);
      }

      boolean rawRemove(int oid, String rel, int target) {
         Obj r = find(oid);
         if (r == null || indexOf(r.succ(rel), target) < 0) {
            return false;
         }
         Obj o = write(oid);
         int[] s = o.succ(rel);
         int i = indexOf(s, target);
         int[] n = new int[s.length - 1];
         System.arraycopy(s, 0, n, 0, i);
         System.arraycopy(s, i + 1, n, i, s.length - i - 1);
         if (n.length == 0) {
            o.rels.remove(rel);
         } else {
            o.rels.put(rel, n);
         }
         return true;
      }

      void addSuccessor(int oid, Def rel, int target, boolean front) {
         if (indexOf(read(oid).succ(rel.name), target) >= 0) {
            throw new MtException(DUPLICATE_IN_RELATIONSHIP, "successor " + target + " already in " + rel.name);
         }
         read(target);
         rawAdd(oid, rel.name, target, front);
         RelInfo ri = relInfo(rel);
         if (ri != null && ri.inverse != null) {
            RelInfo inv = ri.inverse;
            if (inv.single) {
               for (int old : read(target).succ(inv.name)) {
                  if (old != oid) {
                     rawRemove(old, rel.name, target);
                     rawRemove(target, inv.name, old);
                  }
               }
            }
            if (indexOf(read(target).succ(inv.name), oid) < 0) {
               rawAdd(target, inv.name, oid, false);
            }
         }
      }

      void removeSuccessor(int oid, Def rel, int target) {
         if (!rawRemove(oid, rel.name, target)) {
            throw new MtException(NO_SUCCESSOR, "successor " + target + " not found in " + rel.name);
         }
         RelInfo ri = relInfo(rel);
         if (ri != null && ri.inverse != null) {
            rawRemove(target, ri.inverse.name, oid);
         }
      }

      void clearSuccessors(int oid, Def rel) {
         for (int t : read(oid).succ(rel.name)) {
            removeSuccessor(oid, rel, t);
         }
      }

      void remove(int oid) {
         read(oid);
         write(oid);
         for (int r : referrers(oid)) {
            Obj ro = find(r);
            if (ro == null || r == oid) {
               continue;
            }
            for (String rel : new ArrayList<String>(ro.rels.keySet())) {
               rawRemove(r, rel, oid);
            }
         }
         changed.put(oid, null);
         synchronized (objects) {
            objects.remove(oid);
         }
      }
   }

   static int indexOf(int[] a, int x) {
      for (int i = 0; i < a.length; i++) {
         if (a[i] == x) {
            return i;
         }
      }
      return -1;
   }

   static boolean isThisMachine(String host) {
      if (host.length() == 0 || host.equalsIgnoreCase("localhost")) {
         return true;
      }
      try {
         InetAddress a = InetAddress.getByName(host);
         if (a.isLoopbackAddress() || a.isAnyLocalAddress()) {
            return true;
         }
         InetAddress me = InetAddress.getLocalHost();
         return a.equals(me) || host.equalsIgnoreCase(me.getHostName())
               || java.net.NetworkInterface.getByInetAddress(a) != null;
      } catch (IOException e) {
         return false;
      }
   }

   // =============================================================================================
   // Helpers for the schema objects
   // =============================================================================================

   /** Relationships of a class and its superclasses, superclasses first, in declaration order. */
   static List<Def> relationshipsOf(Class<?> c) {
      List<Class<?>> chain = new ArrayList<Class<?>>();
      for (Class<?> x = c; x != null && x != MtObject.class; x = x.getSuperclass()) {
         chain.add(0, x);
      }
      List<Def> out = new ArrayList<Def>();
      for (Class<?> x : chain) {
         int cid = classCid(x);
         if (cid != 0) {
            out.addAll(defsOwnedBy(cid, RELATIONSHIP));
         }
      }
      return out;
   }

   /** The class a relationship leads to: the inverse's owner, else the accessor's type. */
   static Class<?> successorClass(Def rel) {
      RelInfo ri = relInfo(rel);
      Class<?> owner = javaClass(def(rel.owner).name);
      if (ri != null && ri.inverse != null) {
         String pkg = owner.getName().substring(0, owner.getName().lastIndexOf('.') + 1);
         return javaClass(pkg + ri.inverse.declaringClass);
      }
      String cap = Character.toUpperCase(rel.name.charAt(0)) + rel.name.substring(1);
      for (Method m : owner.getMethods()) {
         if (m.getName().equals("get" + cap) && m.getParameterTypes().length == 0) {
            Class<?> t = m.getReturnType();
            if (t.isArray()) {
               t = t.getComponentType();
            }
            if (MtObject.class.isAssignableFrom(t)) {
               return t;
            }
         }
      }
      return MtObject.class;
   }

   /** The default value the schema file gives an attribute (a copy), or null. */
   static Object schemaDefault(Def attr) {
      loadSchema();
      Object v = sDefaults.get(simpleName(def(attr.owner).name) + "." + attr.name);
      return v == null || v instanceof Integer ? v : v instanceof int[] ? ((int[]) v).clone() : ((String[]) v).clone();
   }

   static boolean isNullable(Def attr) {
      Class<?> owner = javaClass(def(attr.owner).name);
      String cap = Character.toUpperCase(attr.name.charAt(0)) + attr.name.substring(1);
      try {
         owner.getDeclaredMethod("is" + cap + "Null");
         return true;
      } catch (NoSuchMethodException e) {
         return false;
      }
   }

}
