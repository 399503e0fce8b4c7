// Part of the backend replacement (stubs/server): the in-memory tables. Nothing is seeded.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Db {
    private final Map<String, Table> tables = new HashMap<>();

    public synchronized Table table(String name, String idKey) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(idKey);
            tables.put(name, t);
        }
        return t;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** One page (1-based) of the list; an empty list past its end. */
    public static <T> List<T> page(List<T> list, int pageNo, int size) {
        int from = Math.max(pageNo - 1, 0) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** A row: field names as the app's beans name them. */
    public static class Rec extends LinkedHashMap<String, Object> {
        public Rec with(String key, Object value) {
            put(key, value);
            return this;
        }

        public String str(String key) {
            Object v = get(key);
            return v == null ? "" : String.valueOf(v);
        }

        public int num(String key) {
            Object v = get(key);
            if (v instanceof Number) {
                return ((Number) v).intValue();
            }
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public double dec(String key) {
            Object v = get(key);
            if (v instanceof Number) {
                return ((Number) v).doubleValue();
            }
            try {
                return Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public boolean is(String key) {
            return Boolean.TRUE.equals(get(key)) || "true".equals(str(key)) || "1".equals(str(key));
        }

        /** A copy holding only the given fields (a reply shape). */
        public Rec pick(String... keys) {
            Rec r = new Rec();
            for (String k : keys) {
                r.put(k, get(k));
            }
            return r;
        }
    }

    public interface Filter {
        boolean keep(Rec r);
    }

    /** Rows in insertion order; ids are numbers counted from 1. */
    public static class Table {
        private final String idKey;
        private final List<Rec> rows = new ArrayList<>();
        private int nextId = 1;

        Table(String idKey) {
            this.idKey = idKey;
        }

        public Rec add(Rec rec) {
            rec.put(idKey, nextId++);
            rows.add(rec);
            return rec;
        }

        public Rec get(Object id) {
            String key = String.valueOf(id).trim();
            for (Rec r : rows) {
                if (r.str(idKey).equals(key)) {
                    return r;
                }
            }
            return null;
        }

        public List<Rec> where(Filter filter) {
            List<Rec> out = new ArrayList<>();
            for (Rec r : rows) {
                if (filter.keep(r)) {
                    out.add(r);
                }
            }
            return out;
        }

        public Rec first(Filter filter) {
            List<Rec> found = where(filter);
            return found.isEmpty() ? null : found.get(0);
        }

        public boolean remove(Object id) {
            return rows.remove(get(id));
        }

        public List<Rec> all() {
            return new ArrayList<>(rows);
        }
    }
}
