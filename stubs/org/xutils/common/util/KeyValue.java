/*
 * Stand-in for xUtils 3's KeyValue (a library no registry serves): one parameter, its key and
 * value.
 */
package org.xutils.common.util;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
