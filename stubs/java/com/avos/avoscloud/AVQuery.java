// Stand-in for LeanCloud's com.avos.avoscloud.AVQuery: filters and sorts the objects of one class
// that LeanCloud's storage (see Store) holds, as the query was built; results arrive on the main thread.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AVQuery<T extends AVObject> {
    private interface Condition {
        boolean matches(AVObject o);
    }

    private final String className;
    private final List<Condition> conditions = new ArrayList<Condition>();
    private String orderKey;
    private boolean descending;

    /**
     * Private here, so queries come only from getQuery, while the SDK also offers a public
     * AVQuery(String) constructor.
     */
    private AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(String className) {
        return new AVQuery<T>(className);
    }

    /** A field's value; objectId and createdAt are read as the SDK exposes them to queries. */
    private static Object value(AVObject o, String key) {
        if ("objectId".equals(key)) {
            return o.objectId;
        }
        if ("createdAt".equals(key)) {
            return o.createdAt;
        }
        Object v = o.data.get(key);
        return v instanceof AVObject ? ((AVObject) v).objectId : v;
    }

    public AVQuery<T> whereEqualTo(final String key, final Object value) {
        final Object expected = value instanceof AVObject ? ((AVObject) value).objectId : value;
        conditions.add(new Condition() {
            @Override
            public boolean matches(AVObject o) {
                Object v = value(o, key);
                return v == null ? expected == null : v.equals(expected);
            }
        });
        return this;
    }

    public AVQuery<T> whereEndsWith(final String key, final String suffix) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(AVObject o) {
                Object v = value(o, key);
                return v instanceof String && ((String) v).endsWith(suffix);
            }
        });
        return this;
    }

    public AVQuery<T> whereContainedIn(final String key, final Collection<?> values) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(AVObject o) {
                return values.contains(value(o, key));
            }
        });
        return this;
    }

    /** The pointer in key must name one of the objects the inner query finds. */
    public AVQuery<T> whereMatchesQuery(final String key, final AVQuery<?> query) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(AVObject o) {
                Set<String> ids = new HashSet<String>();
                for (AVObject found : query.find()) {
                    ids.add(found.objectId);
                }
                return ids.contains(value(o, key));
            }
        });
        return this;
    }

    public AVQuery<T> orderByAscending(String key) {
        orderKey = key;
        descending = false;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        orderKey = key;
        descending = true;
        return this;
    }

    /**
     * Package-private and never throws AVException here, while the SDK's find is public and
     * declares AVException; app code calling find would not compile against this stub.
     */
    @SuppressWarnings("unchecked")
    List<T> find() {
        List<T> result = new ArrayList<T>();
        for (AVObject o : Store.get().all(className)) {
            boolean all = true;
            for (Condition c : conditions) {
                all &= c.matches(o);
            }
            if (all) {
                result.add((T) o);
            }
        }
        if (orderKey != null) {
            Collections.sort(result, new Comparator<T>() {
                @SuppressWarnings({"rawtypes"})
                @Override
                public int compare(T a, T b) {
                    Comparable x = (Comparable) value(a, orderKey);
                    Comparable y = (Comparable) value(b, orderKey);
                    int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                    return descending ? -c : c;
                }
            });
        }
        return result;
    }

    /**
     * Runs the query on the caller's thread and only posts the callback, unlike the SDK, which
     * queries in the background.
     */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> found = null;
        AVException error = null;
        try {
            found = find();
        } catch (RuntimeException e) {
            error = new AVException(1, e.getMessage());
        }
        final List<T> list = found;
        final AVException e = error;
        Store.post(new Runnable() {
            @Override
            public void run() {
                callback.done(list, e);
            }
        });
    }
}
