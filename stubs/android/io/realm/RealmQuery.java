// Stands in for Realm Java's io.realm.RealmQuery (no JVM build of Realm is served): filters over
// the in-memory tables, for typed classes and for dynamic (schema) classes alike.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {

    interface Condition {
        boolean matches(Object object);
    }

    private final BaseRealm realm;
    private final Class<E> clazz;
    private final String className;
    private final List<Condition> conditions = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private boolean or;

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.className = null;
    }

    RealmQuery(BaseRealm realm, String className) {
        this.realm = realm;
        this.clazz = null;
        this.className = className;
    }

    private RealmQuery<E> add(final Condition condition) {
        if (or && !conditions.isEmpty()) {
            final Condition left = conditions.remove(conditions.size() - 1);
            conditions.add(new Condition() {
                @Override
                public boolean matches(Object object) {
                    return left.matches(object) || condition.matches(object);
                }
            });
            or = false;
        } else {
            conditions.add(condition);
        }
        return this;
    }

    private RealmQuery<E> compare(final String fieldName, final Object value, final Case casing, final boolean equal) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object fieldValue = RealmStore.readPath(object, fieldName);
                boolean same;
                if (casing == Case.INSENSITIVE && fieldValue instanceof String && value instanceof String) {
                    same = ((String) fieldValue).equalsIgnoreCase((String) value);
                } else {
                    same = RealmStore.equal(fieldValue, value);
                }
                return same == equal;
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return compare(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return compare(fieldName, value, casing, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return compare(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return compare(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return compare(fieldName, value, Case.SENSITIVE, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return compare(fieldName, value, Case.SENSITIVE, false);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return compare(fieldName, value, Case.SENSITIVE, false);
    }

    /**
     * An empty array gives a condition that matches nothing in this stub, here and in the Integer
     * overload, unlike Realm, which throws IllegalArgumentException for empty values.
     */
    public RealmQuery<E> in(final String fieldName, final String[] values) {
        final List<String> list = Arrays.asList(values);
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return list.contains(RealmStore.readPath(object, fieldName));
            }
        });
    }

    public RealmQuery<E> in(final String fieldName, final Integer[] values) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object fieldValue = RealmStore.readPath(object, fieldName);
                for (Integer value : values) {
                    if (RealmStore.equal(fieldValue, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> isNull(final String fieldName) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return RealmStore.readPath(object, fieldName) == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(final String fieldName) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return RealmStore.readPath(object, fieldName) != null;
            }
        });
    }

    public RealmQuery<E> lessThan(final String fieldName, final long value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object fieldValue = RealmStore.readPath(object, fieldName);
                return fieldValue instanceof Number && ((Number) fieldValue).longValue() < value;
            }
        });
    }

    public RealmQuery<E> greaterThan(final String fieldName, final long value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object fieldValue = RealmStore.readPath(object, fieldName);
                return fieldValue instanceof Number && ((Number) fieldValue).longValue() > value;
            }
        });
    }

    public RealmQuery<E> or() {
        or = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    /**
     * Evaluates the query against the current contents of the store.
     */
    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        realm.checkIfValid();
        List<E> matches = new ArrayList<>();
        List<?> source;
        synchronized (realm.store) {
            if (clazz != null) {
                source = new ArrayList<>(realm.store.table(clazz));
            } else {
                List<DynamicRealmObject> table = realm.store.dynamicTables.get(className);
                source = table == null ? Collections.emptyList() : new ArrayList<>(table);
            }
        }
        for (Object object : source) {
            boolean matched = true;
            for (Condition condition : conditions) {
                if (!condition.matches(object)) {
                    matched = false;
                    break;
                }
            }
            if (matched) {
                matches.add((E) object);
            }
        }
        if (!sortFields.isEmpty()) {
            Collections.sort(matches, new Comparator<E>() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.size(); i++) {
                        Comparable va = (Comparable) RealmStore.readPath(a, sortFields.get(i));
                        Comparable vb = (Comparable) RealmStore.readPath(b, sortFields.get(i));
                        int result = va == null ? (vb == null ? 0 : -1) : (vb == null ? 1 : va.compareTo(vb));
                        if (result != 0) {
                            return sortOrders.get(i) == Sort.ASCENDING ? result : -result;
                        }
                    }
                    return 0;
                }
            });
        }
        return matches;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, this);
        realm.store.track(results);
        return results;
    }

    public RealmResults<E> findAllAsync() {
        // Results come back already evaluated on the calling thread in this stub, unlike Realm,
        // which runs the query in the background and reports isLoaded() false until it finishes.
        return findAll();
    }

    public E findFirst() {
        List<E> matches = evaluate();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    public boolean isValid() {
        return !realm.isClosed();
    }
}
