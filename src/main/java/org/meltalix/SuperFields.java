/*
 * Keeps named values as strings in a HashMap, where a repeated key overwrites the earlier value.
 * The long and boolean setters convert with String.valueOf, and the typed getters parse the text
 * back.
 */
package org.meltalix;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A store of named fields, each kept as a string. getString gives null for an absent field.
 */
public class SuperFields implements Serializable {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> fields = new HashMap<String, String>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void set(String key, long value) {
        set(key, String.valueOf(value));
    }

    public void set(String key, boolean value) {
        set(key, String.valueOf(value));
    }

    public boolean has(String key) {
        return fields.containsKey(key);
    }

    public String getString(String key) {
        return fields.get(key);
    }

    /**
     * An absent key makes Long.parseLong(null) throw NumberFormatException, whereas is() on an
     * absent key gives false.
     */
    public long getLong(String key) {
        return Long.parseLong(getString(key));
    }

    public boolean is(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
