// Stand-in for a snapshot of data read from the Firebase realtime database (see FirebaseDatabase).
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The snapshot at a '/'-separated path under this one; it need not exist. */
    public DataSnapshot child(String path) {
        DataSnapshot snapshot = this;
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                Object child = snapshot.value instanceof Map ? ((Map<?, ?>) snapshot.value).get(segment) : null;
                snapshot = new DataSnapshot(segment, child);
            }
        }
        return snapshot;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /** The value: a String, a Long for whole numbers, a Double, a Map of children, or null. */
    public Object getValue() {
        return value;
    }

    /**
     * Fills a new bean through its setters, each key to the setter of its name (Username to
     * setUsername), numbers converted to the setter's type; keys with no setter are left out.
     */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof Map)) {
            return valueType.cast(value);
        }
        try {
            T bean = valueType.getDeclaredConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                if (method.getName().startsWith("set") && method.getParameterCount() == 1) {
                    Object child = ((Map<?, ?>) value).get(method.getName().substring(3));
                    if (child != null) {
                        method.invoke(bean, convert(child, method.getParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't convert " + key + " to " + valueType.getName(), e);
        }
    }

    private static Object convert(Object child, Class<?> type) {
        if (!(child instanceof Number)) {
            return child;
        }
        Number number = (Number) child;
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        return number.doubleValue();
    }
}
