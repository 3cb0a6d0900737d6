/*
 * Stand-in for ShareSDK's share platform (a service that no registry serves): called members
 * only. It keeps whether the member is signed in to the platform, and sends nothing.
 */
package cn.sharesdk.framework;

public class Platform {

    private boolean authValid;

    /**
     * Whether the member's sign-in to this platform is still held.
     */
    public boolean isAuthValid() {
        return authValid;
    }

    /**
     * Forgets the member's sign-in to this platform.
     */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }
}
