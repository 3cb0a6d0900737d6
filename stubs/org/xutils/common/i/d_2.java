/*
 * Stand-in for xUtils 3's KeyValue (a library no registry serves), under the name the code calls
 * it by: one parameter, key a and value b.
 */
package org.xutils.common.i;

public class d_2 {
    public final String a;
    public final Object b;

    public d_2(String key, Object value) {
        a = key;
        b = value;
    }
}
