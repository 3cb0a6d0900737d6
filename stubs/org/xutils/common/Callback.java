/*
 * Stand-in for xUtils 3's Callback (a library no registry serves): the exception a cancelled
 * request ends with. Called members only.
 */
package org.xutils.common;

public interface Callback {

    class CancelledException extends RuntimeException {
        public CancelledException(String message) {
            super(message);
        }
    }
}
