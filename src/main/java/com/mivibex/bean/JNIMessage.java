package com.mivibex.bean;

import java.util.HashMap;

/**
 * One message between Java and the native core. Parameters are kept by key name; numbers and
 * strings convert into each other on reading. The native side reads obj and fills binaryData.
 */
public class JNIMessage {

    public enum Key {
        JNIMESSAGE_KEY_S_ID("s.id"),
        JNIMESSAGE_KEY_S_RESULT("s.result"),
        JNIMESSAGE_KEY_S_FUNCTION("s.function"),
        JNIMESSAGE_KEY_I_TOKEN("i.token"),
        JNIMESSAGE_KEY_I_RESULT("i.result"),
        JNIMESSAGE_KEY_I_METHOD("i.method"),
        JNIMESSAGE_KEY_I_SUBMETHOD("i.submethod"),
        JNIMESSAGE_KEY_I_MEDIADIR("i.mediadir");

        private final String name;

        Key(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final HashMap<String, Object> params = new HashMap<String, Object>();
    private Object obj;
    private byte[] binaryData;

    public void addStrParam(String key, String value) {
        params.put(key, value);
    }

    public void addIntParam(String key, int value) {
        params.put(key, value);
    }

    public String getStrParam(String key) {
        Object v = params.get(key);
        return v == null ? null : v.toString();
    }

    public int getIntParam(String key, int def) {
        return (int) getLongParam(key, def);
    }

    public long getLongParam(String key, long def) {
        Object v = params.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public byte[] getBinaryData() {
        return binaryData;
    }
}
