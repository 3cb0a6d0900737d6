/*
 * Stand-in for xUtils 3's entry class x (a library no registry serves). Called members only.
 */
package org.xutils;

public class x {

    private static final HttpManager HTTP = new HttpManager();

    /**
     * The HTTP manager.
     */
    public static HttpManager http() {
        return HTTP;
    }
}
