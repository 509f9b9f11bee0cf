package com.mivibex.common;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * INI file reader and writer: "[section]" lines and "key=value" lines below them; lines starting
 * with ';' or '#' are comments. Values read from a file are Strings; a null value is written empty.
 */
public class IniFileTools {
    private static final String TAG = "IniFileTools";

    private String lineSeparator = System.getProperty("line.separator");
    private String charSet = "UTF-8";
    private Map<String, Map<String, Object>> sections = new LinkedHashMap<String, Map<String, Object>>();

    public IniFileTools() {
    }

    public IniFileTools(File file) {
        load(file);
    }

    public void setLineSeparator(String lineSeparator) {
        this.lineSeparator = lineSeparator;
    }

    public void set(String section, String key, Object value) {
        Map<String, Object> map = sections.get(section);
        if (map == null) {
            map = new LinkedHashMap<String, Object>();
            sections.put(section, map);
        }
        map.put(key, value);
    }

    /** The value, or null when the section or the key is missing. */
    public Object get(String section, String key) {
        Map<String, Object> map = sections.get(section);
        if (map == null) {
            return null;
        }
        return map.get(key);
    }

    private void load(File file) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charSet));
            String section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                    if (!sections.containsKey(section)) {
                        sections.put(section, new LinkedHashMap<String, Object>());
                    }
                } else if (section != null) {
                    int index = line.indexOf('=');
                    if (index > 0) {
                        set(section, line.substring(0, index).trim(), line.substring(index + 1).trim());
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "load " + file + ": " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void save(File file) {
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), charSet);
            for (Map.Entry<String, Map<String, Object>> section : sections.entrySet()) {
                writer.write("[" + section.getKey() + "]" + lineSeparator);
                for (Map.Entry<String, Object> entry : section.getValue().entrySet()) {
                    Object value = entry.getValue();
                    writer.write(entry.getKey() + "=" + (value == null ? "" : value.toString()) + lineSeparator);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "save " + file + ": " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
