/*
 * Stand-in for xUtils 3's entry class x (a library no registry serves), under the name the code
 * calls it by: c() is x.http(). Called members only.
 */
package org.xutils;

public class d_2 {

    private static final HttpManager HTTP = new HttpManager();

    /**
     * The HTTP manager.
     */
    public static HttpManager c() {
        return HTTP;
    }
}
