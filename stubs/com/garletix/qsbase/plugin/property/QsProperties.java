// Stand-in for the QsBase framework (no registry serves it): a settings object whose @Property
// fields are kept in the preferences file of the given name: read when it is made, written by
// commit(). Strings, numbers and booleans are stored as they are, other types as JSON; the
// ...ByQsPlugin methods are the hooks that decompiled subclasses override.
package com.garletix.qsbase.plugin.property;

import android.content.Context;
import android.content.SharedPreferences;

import com.garletix.annotation.properties.Property;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class QsProperties {
    private static final Gson GSON = new Gson();
    private final String fileName;
    private SharedPreferences.Editor editor;

    public QsProperties(String fileName) {
        this.fileName = fileName;
        load();
    }

    public String initTag() {
        return getClass().getSimpleName();
    }

    private SharedPreferences preferences() {
        return QsHelper.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private List<Field> propertyFields() {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && c != QsProperties.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Property.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String key(Field field) {
        String value = field.getAnnotation(Property.class).value();
        return value.length() > 0 ? value : field.getName();
    }

    /**
     * Reads the file into the @Property fields; QsProperties' constructor calls it, and
     * PropertyAspect again once the subclass's own field initializers have run.
     */
    public final void load() {
        readPropertiesByQsPlugin(preferences().getAll());
    }

    /**
     * Sets each @Property field whose key the map holds.
     */
    public void readPropertiesByQsPlugin(Map properties) {
        for (Field field : propertyFields()) {
            String key = key(field);
            if (!properties.containsKey(key)) continue;
            Class<?> type = field.getType();
            try {
                if (type == String.class) field.set(this, getString(properties, key));
                else if (type == int.class || type == Integer.class) field.set(this, getInt(properties, key));
                else if (type == long.class || type == Long.class) field.set(this, getLong(properties, key));
                else if (type == float.class || type == Float.class) field.set(this, getFloat(properties, key));
                else if (type == boolean.class || type == Boolean.class) field.set(this, getBoolean(properties, key));
                else if (type == double.class || type == Double.class) field.set(this, Double.longBitsToDouble(getLong(properties, key)));
                else field.set(this, GSON.fromJson(getString(properties, key), field.getGenericType()));
            } catch (Exception e) {
                L.e("QsProperties", "read " + key + " failed: " + e);
            }
        }
    }

    public String getString(Map properties, String key) {
        Object value = properties.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(Map properties, String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(Map properties, String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public float getFloat(Map properties, String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : 0;
    }

    public boolean getBoolean(Map properties, String key) {
        Object value = properties.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public <T> T getObject(Map properties, String key, Class<T> clazz) {
        String json = getString(properties, key);
        if (json == null) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            L.e("QsProperties", "read " + key + " failed: " + e);
            return null;
        }
    }

    /**
     * Writes every @Property field (savePropertiesByQsPlugin) to the file at once.
     */
    public void commit() {
        editor = preferences().edit();
        savePropertiesByQsPlugin();
        editor.commit();
        editor = null;
    }

    /**
     * Puts each @Property field into the file being written; a null value removes its key.
     */
    public void savePropertiesByQsPlugin() {
        for (Field field : propertyFields()) {
            String key = key(field);
            try {
                Object value = field.get(this);
                if (value instanceof Double) putLong(key, Double.doubleToLongBits((Double) value));
                else if (value == null || value instanceof String || value instanceof Integer || value instanceof Long
                        || value instanceof Float || value instanceof Boolean) putValue(key, value);
                else putString(key, GSON.toJson(value, field.getGenericType()));
            } catch (Exception e) {
                L.e("QsProperties", "write " + key + " failed: " + e);
            }
        }
    }

    private void putValue(String key, Object value) {
        if (editor == null) return;
        if (value == null) editor.remove(key);
        else if (value instanceof String) editor.putString(key, (String) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public void putInt(String key, int value) {
        putValue(key, value);
    }

    public void putLong(String key, long value) {
        putValue(key, value);
    }

    public void putFloat(String key, float value) {
        putValue(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putValue(key, value);
    }

    public void putObject(String key, Object value) {
        putValue(key, value == null ? null : GSON.toJson(value));
    }

    /**
     * Empties the file and resets the @Property fields (clearPropertiesByQsPlugin).
     */
    public void clear() {
        preferences().edit().clear().commit();
        clearPropertiesByQsPlugin();
    }

    public void clearPropertiesByQsPlugin() {
        for (Field field : propertyFields()) {
            try {
                Class<?> type = field.getType();
                if (!type.isPrimitive()) field.set(this, null);
                else if (type == boolean.class) field.set(this, false);
                else if (type == int.class) field.set(this, 0);
                else if (type == long.class) field.set(this, 0L);
                else if (type == float.class) field.set(this, 0f);
                else if (type == double.class) field.set(this, 0d);
            } catch (Exception e) {
                L.e("QsProperties", "clear " + field.getName() + " failed: " + e);
            }
        }
    }
}
