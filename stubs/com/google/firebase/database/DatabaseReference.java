// Stand-in for Firebase Realtime Database: DatabaseReference (reads and writes the in-memory tree; each call returns a finished Task).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, join(path, pathString));
    }

    public Task<Void> setValue(Object value) {
        synchronized (database) {
            write(path, store(value));
        }
        // Returns an already finished Task; Firebase completes it only when the server confirms
        // the write.
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (database) {
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                write(join(path, entry.getKey()), store(entry.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<DataSnapshot> get() {
        synchronized (database) {
            Object node = database.root;
            for (String key : path) {
                node = node instanceof HashMap ? ((HashMap) node).get(key) : null;
            }
            // Reads the in-memory tree only; Firebase fetches from the server, or from its cache
            // when offline.
            return Tasks.forResult(new DataSnapshot(copy(node)));
        }
    }

    private static String[] join(String[] base, String pathString) {
        // Splits on slashes and drops empty segments without checking characters; Firebase rejects
        // paths containing '.', '#', '$', '[' or ']'.
        String[] parts = Arrays.stream(pathString.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        String[] result = Arrays.copyOf(base, base.length + parts.length);
        System.arraycopy(parts, 0, result, base.length, parts.length);
        return result;
    }

    private void write(String[] at, Object value) {
        if (at.length == 0) {
            database.root.clear();
            if (value instanceof HashMap) {
                database.root.putAll((HashMap) value);
            }
            return;
        }
        HashMap[] parents = new HashMap[at.length];
        HashMap node = database.root;
        for (int i = 0; i < at.length - 1; i++) {
            parents[i] = node;
            Object next = node.get(at[i]);
            if (!(next instanceof HashMap)) {
                if (value == null) {
                    return;
                }
                next = new HashMap<String, Object>();
                node.put(at[i], next);
            }
            node = (HashMap) next;
        }
        parents[at.length - 1] = node;
        if (value == null) {
            node.remove(at[at.length - 1]);
            for (int i = at.length - 2; i >= 0 && ((HashMap) parents[i].get(at[i])).isEmpty(); i--) {
                parents[i].remove(at[i]);
            }
        } else {
            node.put(at[at.length - 1], value);
        }
    }

    private static Object store(Object value) {
        if (value instanceof Map) {
            Map map = (Map) value;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return System.currentTimeMillis();
            }
            HashMap<String, Object> node = new HashMap<>();
            for (Object key : map.keySet()) {
                Object child = store(map.get(key));
                if (child != null) {
                    node.put(String.valueOf(key), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        return value;
    }

    private static Object copy(Object node) {
        if (node instanceof HashMap) {
            HashMap<String, Object> result = new HashMap<>();
            for (Object entry : ((HashMap) node).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                result.put((String) e.getKey(), copy(e.getValue()));
            }
            return result;
        }
        return node;
    }
}
