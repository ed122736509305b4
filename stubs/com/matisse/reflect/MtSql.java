// Stands in for the object database's Java binding (com.matisse); written from the callers in com.dordenia.
package com.matisse.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.matisse.MtDatabase;
import com.matisse.sql.MtResultSet;

/**
 * The SQL of a connection: {@code SELECT [FILTERED] REF(a) FROM Class a [WHERE ...] [ORDER BY ...]
 * [LIMIT n] [OFFSET n]} and {@code DELETE FROM Class [a] WHERE ...}, handed out through
 * {@link MtDatabase#createStatement()} and {@link MtDatabase#getJDBCConnection()}.
 * <p>
 * A class selects its instances and those of its subclasses; names are case-insensitive. A path
 * ({@code rel.rel.attr}, {@code rel.OID}) through a many-valued relationship gives every element's
 * value and a comparison holds when some value matches; a path through a missing successor gives
 * NULL. Methods called in WHERE ({@code a.m(args)}) are the persistent class's Java methods.
 */
public final class MtSql {
   private MtSql() {
   }

   public static Statement createStatement(MtDatabase db) {
      return (Statement) proxy(Statement.class, new StatementHandler(db, null));
   }

   public static Connection connection(final MtDatabase db) {
      return (Connection) proxy(Connection.class, new Handler() {
         Object call(String name, Object[] args) throws SQLException {
            if (name.equals("createStatement")) {
               return createStatement(db);
            }
            if (name.equals("prepareStatement")) {
               return proxy(PreparedStatement.class, new StatementHandler(db, (String) args[0]));
            }
            // Closing here does nothing to the database connection. Any Connection method not
            // named above, such as commit, rollback, setAutoCommit or getMetaData, throws
            // SQLFeatureNotSupportedException in this stub, although JDBC requires a connection to
            // provide them.
            if (name.equals("close")) {
               return null;
            }
            return unsupported(name);
         }
      });
   }

   // ---- java.sql proxies ------------------------------------------------------------------------

   abstract static class Handler implements InvocationHandler {
      abstract Object call(String name, Object[] args) throws SQLException;

      public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
         if (m.getDeclaringClass() == Object.class) {
            if (m.getName().equals("equals")) {
               return proxy == args[0];
            }
            if (m.getName().equals("hashCode")) {
               return System.identityHashCode(proxy);
            }
            return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
         }
         return call(m.getName(), args);
      }

      Object unsupported(String name) throws SQLException {
         throw new java.sql.SQLFeatureNotSupportedException(name + " is not supported");
      }
   }

   static Object proxy(Class<?> type, InvocationHandler h) {
      return Proxy.newProxyInstance(MtSql.class.getClassLoader(), new Class<?>[] {type}, h);
   }

   static final class StatementHandler extends Handler {
      final MtDatabase db;
      final String sql;
      final Map<Integer, Object> params = new HashMap<Integer, Object>();

      StatementHandler(MtDatabase db, String sql) {
         this.db = db;
         this.sql = sql;
      }

      Object call(String name, Object[] args) throws SQLException {
         if (name.equals("executeQuery")) {
            return resultSet(db, run(args == null ? sql : (String) args[0]));
         }
         // This answers false even after a SELECT, whereas JDBC's Statement.execute answers true
         // when the first result is a result set. The rows of a query run this way are lost,
         // because getResultSet falls through to unsupported. executeUpdate, which JDBC uses for a
         // DELETE, is not handled either and throws.
         if (name.equals("execute")) {
            run(args == null ? sql : (String) args[0]);
            return Boolean.FALSE;
         }
         // setInt is the only parameter setter in this stub, unlike a JDBC prepared statement:
         // setString, setObject, setNull and clearParameters all throw
         // SQLFeatureNotSupportedException. A value set here stays in params for every later run
         // of the statement, and it is stored as a Long so that it compares like a numeric
         // literal.
         if (name.equals("setInt")) {
            params.put((Integer) args[0], Long.valueOf((Integer) args[1]));
            return null;
         }
         if (name.equals("close")) {
            return null;
         }
         return unsupported(name);
      }

      private int[] run(String text) throws SQLException {
         try {
            return new Query(MtStore.session(db), text, params).run();
         } catch (RuntimeException e) {
            if (e instanceof com.matisse.MtException) {
               throw e;
            }
            throw new SQLException(e.getMessage() + " in: " + text, e);
         }
      }
   }

   static MtResultSet resultSet(final MtDatabase db, final int[] oids) {
      return (MtResultSet) proxy(MtResultSet.class, new Handler() {
         int pos = -1;

         Object call(String name, Object[] args) throws SQLException {
            if (name.equals("next")) {
               return ++pos < oids.length;
            }
            if (name.equals("getObject")) {
               // The column argument is ignored and the current row's object is always returned,
               // whereas a JDBC result set reads the numbered or named column. Calling this before
               // next or after the last row indexes oids out of range and throws
               // ArrayIndexOutOfBoundsException instead of SQLException.
               return MtStore.session(db).wrap(oids[pos]);
            }
            if (name.equals("getTotalNumObjects")) {
               return (long) oids.length;
            }
            if (name.equals("setFetchObjectNumber") || name.equals("close")) {
               return null;
            }
            return unsupported(name);
         }
      });
   }

   // ---- lexer -----------------------------------------------------------------------------------

   static final class Tok {
      final char kind;   // i identifier, n number, s string, p punctuation/operator, ? parameter, e end
      final String text;

      Tok(char kind, String text) {
         this.kind = kind;
         this.text = text;
      }

      boolean is(String s) {
         return (kind == 'i' || kind == 'p') && text.equalsIgnoreCase(s);
      }
   }

   static List<Tok> lex(String s) {
      List<Tok> out = new ArrayList<Tok>();
      int i = 0;
      while (i < s.length()) {
         char c = s.charAt(i);
         if (Character.isWhitespace(c)) {
            i++;
         } else if (Character.isLetter(c) || c == '_') {
            int j = i;
            while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_')) {
               j++;
            }
            out.add(new Tok('i', s.substring(i, j)));
            i = j;
         } else if (Character.isDigit(c) || (c == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1))
               && (out.isEmpty() || out.get(out.size() - 1).kind == 'p' && !out.get(out.size() - 1).text.equals(")")))) {
            int j = i + 1;
            while (j < s.length() && Character.isDigit(s.charAt(j))) {
               j++;
            }
            out.add(new Tok('n', s.substring(i, j)));
            i = j;
         } else if (c == '\'') {
            StringBuilder b = new StringBuilder();
            int j = i + 1;
            while (true) {
               if (j >= s.length()) {
                  throw new IllegalArgumentException("unterminated string");
               }
               char d = s.charAt(j);
               if (d == '\'' && j + 1 < s.length() && s.charAt(j + 1) == '\'') {
                  b.append('\'');
                  j += 2;
               } else if (d == '\'') {
                  j++;
                  break;
               } else if (d == '\\' && j + 1 < s.length()) {
                  b.append(s.charAt(j + 1));
                  j += 2;
               } else {
                  b.append(d);
                  j++;
               }
            }
            out.add(new Tok('s', b.toString()));
            i = j;
         } else if (c == '?') {
            out.add(new Tok('?', "?"));
            i++;
         } else if ((c == '<' || c == '>' || c == '!') && i + 1 < s.length() && (s.charAt(i + 1) == '=' || c == '<' && s.charAt(i + 1) == '>')) {
            out.add(new Tok('p', s.substring(i, i + 2)));
            i += 2;
         } else {
            out.add(new Tok('p', String.valueOf(c)));
            i++;
         }
      }
      out.add(new Tok('e', ""));
      return out;
   }

   // ---- expressions -------------------------------------------------------------------------------

   /** Values of an operand for one row; several when a path goes through a many relationship. */
   interface Expr {
      List<Object> eval(Query q, int row);
   }

   interface Cond {
      boolean test(Query q, int row);
   }

   static final Object DEFAULT = new Object();

   static final class Query {
      final MtStore.Session session;
      final List<Tok> toks;
      final Map<Integer, Object> params;
      int pos;
      int paramNo;
      String alias = "a";

      Query(MtStore.Session session, String text, Map<Integer, Object> params) {
         this.session = session;
         this.toks = lex(text);
         this.params = params;
      }

      Tok peek() {
         return toks.get(pos);
      }

      Tok next() {
         return toks.get(pos++);
      }

      boolean accept(String s) {
         if (peek().is(s)) {
            pos++;
            return true;
         }
         return false;
      }

      void expect(String s) {
         if (!accept(s)) {
            throw new IllegalArgumentException("expected " + s + " at '" + peek().text + "'");
         }
      }

      String ident() {
         Tok t = next();
         if (t.kind != 'i') {
            throw new IllegalArgumentException("expected a name at '" + t.text + "'");
         }
         return t.text;
      }

      int[] run() {
         boolean delete;
         if (accept("select")) {
            delete = false;
            accept("filtered");
            expect("ref");
            expect("(");
            ident();
            expect(")");
         } else {
            expect("delete");
            delete = true;
         }
         expect("from");
         String cls = ident();
         if (peek().kind == 'i' && !peek().is("where") && !peek().is("order") && !peek().is("limit") && !peek().is("offset")) {
            alias = ident();
         }
         Cond where = accept("where") ? or() : null;
         List<String> order = new ArrayList<String>();
         if (accept("order")) {
            expect("by");
            do {
               order.add(ident());
            } while (accept(","));
         }
         int limit = accept("limit") ? Integer.parseInt(next().text) : -1;
         int offset = accept("offset") ? Integer.parseInt(next().text) : 0;
         if (peek().kind != 'e') {
            throw new IllegalArgumentException("unexpected '" + peek().text + "'");
         }
         List<Integer> rows = new ArrayList<Integer>();
         for (int oid : extent(cls)) {
            if (where == null || where.test(this, oid)) {
               rows.add(oid);
            }
         }
         if (delete) {
            for (int oid : rows) {
               if (session.find(oid) != null) {
                  session.remove(oid);
               }
            }
            return MtStore.EMPTY;
         }
         sort(rows, order);
         int from = Math.min(offset, rows.size());
         int to = limit < 0 ? rows.size() : Math.min(rows.size(), from + limit);
         return MtStore.toArray(rows.subList(from, to));
      }

      /** Oids of the objects of the named class and its subclasses, in creation order. */
      int[] extent(String cls) {
         for (String name : session.classNames()) {
            for (Class<?> c = MtStore.javaClass(name); c != null && c != MtObject.class; c = c.getSuperclass()) {
               if (c.getSimpleName().equalsIgnoreCase(cls)) {
                  return session.extent(c, false);
               }
            }
         }
         return MtStore.EMPTY;
      }

      void sort(List<Integer> rows, final List<String> order) {
         if (order.isEmpty()) {
            return;
         }
         Collections.sort(rows, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
               for (String attr : order) {
                  Object va = attrValue(session.find(a), attr);
                  Object vb = attrValue(session.find(b), attr);
                  if (va instanceof Calendar && vb instanceof Calendar) {
                     va = ((Calendar) va).getTimeInMillis();
                     vb = ((Calendar) vb).getTimeInMillis();
                  }
                  int c = MtStore.compareValues(va == DEFAULT ? null : va, vb == DEFAULT ? null : vb);
                  if (c != 0) {
                     return c;
                  }
               }
               return 0;
            }
         });
      }

      // ---- conditions --------------------------------------------------------------------------

      Cond or() {
         final Cond a = and();
         if (!peek().is("or")) {
            return a;
         }
         next();
         final Cond b = or();
         return new Cond() {
            public boolean test(Query q, int row) {
               return a.test(q, row) || b.test(q, row);
            }
         };
      }

      Cond and() {
         final Cond a = not();
         if (!peek().is("and")) {
            return a;
         }
         next();
         final Cond b = and();
         return new Cond() {
            public boolean test(Query q, int row) {
               return a.test(q, row) && b.test(q, row);
            }
         };
      }

      Cond not() {
         if (accept("not")) {
            final Cond a = not();
            return new Cond() {
               public boolean test(Query q, int row) {
                  return !a.test(q, row);
               }
            };
         }
         if (accept("(")) {
            Cond c = or();
            expect(")");
            return c;
         }
         return predicate();
      }

      Cond predicate() {
         final Expr left = expr();
         if (accept("is")) {
            final boolean negate = accept("not");
            if (accept("null")) {
               return new Cond() {
                  public boolean test(Query q, int row) {
                     List<Object> v = left.eval(q, row);
                     boolean isNull = v.isEmpty() || v.contains(null);
                     boolean notNull = false;
                     for (Object x : v) {
                        notNull |= x != null;
                     }
                     return negate ? notNull : isNull;
                  }
               };
            }
            expect("of");
            expect("(");
            final List<String> classes = new ArrayList<String>();
            do {
               classes.add(ident().toLowerCase());
            } while (accept(","));
            expect(")");
            return new Cond() {
               public boolean test(Query q, int row) {
                  String cls = MtStore.simpleName(q.session.read(row).cls).toLowerCase();
                  return classes.contains(cls) != negate;
               }
            };
         }
         final String op = next().text.toUpperCase();
         if (!Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=", "LIKE").contains(op)) {
            throw new IllegalArgumentException("unknown operator " + op);
         }
         final Expr right = expr();
         return new Cond() {
            public boolean test(Query q, int row) {
               for (Object l : left.eval(q, row)) {
                  for (Object r : right.eval(q, row)) {
                     if (compare(l, op, r)) {
                        return true;
                     }
                  }
               }
               return false;
            }
         };
      }

      // ---- operands ----------------------------------------------------------------------------

      Expr expr() {
         Tok t = next();
         if (t.kind == 'n') {
            return constant(Long.valueOf(t.text));
         }
         if (t.kind == 's') {
            return constant(t.text);
         }
         if (t.kind == '?') {
            Object v = params.get(++paramNo);
            if (v == null) {
               throw new IllegalArgumentException("parameter " + paramNo + " is not set");
            }
            return constant(v);
         }
         if (t.kind != 'i') {
            throw new IllegalArgumentException("unexpected '" + t.text + "'");
         }
         if (t.is("true") || t.is("false")) {
            return constant(Boolean.valueOf(t.text.toLowerCase()));
         }
         if (t.is("date") && peek().kind == 's') {
            String[] f = next().text.trim().split("-");
            return constant(new GregorianCalendar(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2])));
         }
         if (t.is("timestamp") && peek().kind == 's') {
            String[] f = next().text.trim().split("[- :.]");
            GregorianCalendar c = new GregorianCalendar(Integer.parseInt(f[0]), Integer.parseInt(f[1]) - 1, Integer.parseInt(f[2]),
                  Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
            c.set(Calendar.MILLISECOND, Integer.parseInt(f[6]));
            return constant(c);
         }
         if (t.is("cast") && peek().is("(")) {
            expect("(");
            Tok v = next();
            expect("as");
            ident();
            expect(")");
            return constant(Long.valueOf(v.text.trim()));
         }
         if (t.is("list") && peek().is("(")) {
            expect("(");
            ident();
            expect(")");
            expect("(");
            List<Integer> l = new ArrayList<Integer>();
            if (!peek().is(")")) {
               do {
                  l.add(Integer.valueOf(next().text));
               } while (accept(","));
            }
            expect(")");
            return constant(MtStore.toArray(l));
         }
         if ((t.is("sum") || t.is("count") || t.is("lower")) && peek().is("(")) {
            expect("(");
            final String[] path = path(ident());
            expect(")");
            final String fn = t.text.toLowerCase();
            return new Expr() {
               public List<Object> eval(Query q, int row) {
                  List<Object> v = q.values(row, path);
                  if (fn.equals("count")) {
                     return Collections.<Object>singletonList(Long.valueOf(v.size()));
                  }
                  if (fn.equals("sum")) {
                     long sum = 0;
                     for (Object x : v) {
                        sum += x instanceof Number ? ((Number) x).longValue() : 0;
                     }
                     return Collections.<Object>singletonList(Long.valueOf(sum));
                  }
                  List<Object> out = new ArrayList<Object>();
                  for (Object x : v) {
                     out.add(x instanceof String ? ((String) x).toLowerCase() : x);
                  }
                  return out;
               }
            };
         }
         final String[] path = path(t.text);
         if (accept("(")) {
            final List<Expr> args = new ArrayList<Expr>();
            if (!peek().is(")")) {
               do {
                  args.add(expr());
               } while (accept(","));
            }
            expect(")");
            if (path.length != 1) {
               throw new IllegalArgumentException("method " + Arrays.toString(path) + " must be called on " + alias);
            }
            return new Expr() {
               public List<Object> eval(Query q, int row) {
                  Object[] a = new Object[args.size()];
                  for (int i = 0; i < a.length; i++) {
                     a[i] = args.get(i).eval(q, row).get(0);
                  }
                  return Collections.singletonList(q.invoke(row, path[0], a));
               }
            };
         }
         return new Expr() {
            public List<Object> eval(Query q, int row) {
               return q.values(row, path);
            }
         };
      }

      /** A dotted name from the current token on, without the leading alias. */
      String[] path(String first) {
         List<String> parts = new ArrayList<String>();
         parts.add(first);
         while (peek().is(".")) {
            next();
            parts.add(ident());
         }
         if (parts.size() > 1 && parts.get(0).equalsIgnoreCase(alias)) {
            parts.remove(0);
         }
         return parts.toArray(new String[parts.size()]);
      }

      static Expr constant(Object v) {
         final List<Object> l = Collections.singletonList(v);
         return new Expr() {
            public List<Object> eval(Query q, int row) {
               return l;
            }
         };
      }

      /** The values a path reaches from a row; the alias alone is the row's oid. */
      List<Object> values(int row, String[] path) {
         List<Object> out = new ArrayList<Object>();
         if (path.length == 1 && path[0].equalsIgnoreCase(alias)) {
            out.add(Integer.valueOf(row));
            return out;
         }
         List<Integer> objs = Collections.singletonList(row);
         for (int i = 0; i < path.length; i++) {
            boolean last = i == path.length - 1;
            List<Integer> nextObjs = new ArrayList<Integer>();
            for (int oid : objs) {
               MtStore.Obj o = session.find(oid);
               if (o == null) {
                  continue;
               }
               if (last && path[i].equalsIgnoreCase("oid")) {
                  out.add(Integer.valueOf(oid));
                  continue;
               }
               String rel = relName(o.cls, path[i]);
               if (rel != null) {
                  for (int s : o.succ(rel)) {
                     if (last) {
                        out.add(Integer.valueOf(s));
                     } else {
                        nextObjs.add(s);
                     }
                  }
               } else if (last) {
                  Object v = attrValue(o, path[i]);
                  out.add(v == DEFAULT ? null : v);
               }
            }
            objs = nextObjs;
         }
         return out;
      }

      /** Calls the persistent class's Java method of the name and number of arguments. */
      Object invoke(int row, String name, Object[] args) {
         MtObject target = session.wrap(row);
         for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
               Class<?>[] types = m.getParameterTypes();
               Object[] a = new Object[args.length];
               for (int i = 0; i < a.length; i++) {
                  a[i] = convert(args[i], types[i]);
               }
               try {
                  return m.invoke(target, a);
               } catch (IllegalAccessException e) {
                  throw new IllegalStateException(e.toString(), e);
               } catch (InvocationTargetException e) {
                  Throwable c = e.getCause();
                  if (c instanceof RuntimeException) {
                     throw (RuntimeException) c;
                  }
                  throw new IllegalStateException(c.toString(), c);
               }
            }
         }
         return null;
      }
   }

   static Object convert(Object v, Class<?> type) {
      if (type == int.class || type == Integer.class) {
         return ((Number) v).intValue();
      }
      if (type == long.class || type == Long.class) {
         return ((Number) v).longValue();
      }
      if (type == byte.class || type == Byte.class) {
         return ((Number) v).byteValue();
      }
      if (type == boolean.class || type == Boolean.class) {
         return v instanceof Boolean ? v : ((Number) v).longValue() != 0;
      }
      return v;
   }

   // ---- schema lookups (by name, case-insensitive) ------------------------------------------------

   private static final Map<String, String> REL_NAMES = new HashMap<String, String>();
   private static final Map<String, Object[]> ATTRS = new HashMap<String, Object[]>();
   private static final String NONE = new String("");

   /** The relationship of the class with that name, or null. */
   static String relName(String cls, String name) {
      String key = cls + "#" + name.toLowerCase();
      synchronized (REL_NAMES) {
         String r = REL_NAMES.get(key);
         if (r == null) {
            r = NONE;
            for (MtStore.Def d : MtStore.relationshipsOf(MtStore.javaClass(cls))) {
               if (d.name.equalsIgnoreCase(name)) {
                  r = d.name;
               }
            }
            REL_NAMES.put(key, r);
         }
         return r == NONE ? null : r;
      }
   }

   /** {attribute name, default value} of the class's attribute with that name, or null. */
   static Object[] attr(String cls, String name) {
      String key = cls + "#" + name.toLowerCase();
      synchronized (ATTRS) {
         if (ATTRS.containsKey(key)) {
            return ATTRS.get(key);
         }
         Object[] found = null;
         for (Class<?> c = MtStore.javaClass(cls); c != null && c != MtObject.class && found == null; c = c.getSuperclass()) {
            int cid = MtStore.classCid(c);
            for (MtStore.Def d : cid == 0 ? Collections.<MtStore.Def>emptyList() : MtStore.defsOwnedBy(cid, MtStore.ATTRIBUTE)) {
               if (d.name.equalsIgnoreCase(name)) {
                  found = new Object[] {d.name, MtStore.isNullable(d) ? null : defaultOf(c, d.name)};
               }
            }
         }
         ATTRS.put(key, found);
         return found;
      }
   }

   /** The value an unset attribute reads as, from the type of its generated getter. */
   static Object defaultOf(Class<?> c, String name) {
      String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
      for (String prefix : new String[] {"get", "is"}) {
         try {
            Class<?> t = c.getMethod(prefix + cap).getReturnType();
            if (t == boolean.class) {
               return Boolean.FALSE;
            }
            if (t == float.class || t == double.class) {
               return Double.valueOf(0);
            }
            if (t == long.class) {
               return Long.valueOf(Long.MIN_VALUE);
            }
            if (t.isPrimitive()) {
               return Long.valueOf(0);
            }
            if (t == String.class) {
               return "";
            }
            return null;
         } catch (NoSuchMethodException e) {
            // try the next form
         }
      }
      return null;
   }

   /** A stored attribute value, its default when unset, or DEFAULT when the class has no such attribute. */
   static Object attrValue(MtStore.Obj o, String name) {
      if (o == null) {
         return DEFAULT;
      }
      Object[] a = attr(o.cls, name);
      if (a == null) {
         return DEFAULT;
      }
      String n = (String) a[0];
      return o.attrs.containsKey(n) ? o.attrs.get(n) : a[1];
   }

   // ---- comparison ------------------------------------------------------------------------------

   static boolean compare(Object l, String op, Object r) {
      if (l == null || r == null) {
         return false;
      }
      if (op.equals("LIKE")) {
         return l instanceof String && r instanceof String && likePattern((String) r).matcher((String) l).matches();
      }
      int c;
      if (l instanceof Calendar && r instanceof Calendar) {
         c = MtStore.compareValues(MtObject.calendarToShortList((GregorianCalendar) l), MtObject.calendarToShortList((GregorianCalendar) r));
      } else if ((l instanceof String) != (r instanceof String) || l instanceof Calendar || r instanceof Calendar) {
         return false;
      } else {
         c = MtStore.compareValues(l, r);
      }
      if (op.equals("=")) {
         return c == 0;
      }
      if (op.equals("<>") || op.equals("!=")) {
         return c != 0;
      }
      if (op.equals("<")) {
         return c < 0;
      }
      if (op.equals(">")) {
         return c > 0;
      }
      if (op.equals("<=")) {
         return c <= 0;
      }
      return c >= 0;
   }

   static Pattern likePattern(String p) {
      StringBuilder b = new StringBuilder();
      for (char ch : p.toCharArray()) {
         if (ch == '%') {
            b.append(".*");
         } else if (ch == '_') {
            b.append('.');
         } else {
            b.append(Pattern.quote(String.valueOf(ch)));
         }
      }
      return Pattern.compile(b.toString(), Pattern.DOTALL);
   }
}
