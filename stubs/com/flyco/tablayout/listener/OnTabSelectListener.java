/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (com.flyco.tablayout), which no registry
 * serves: its callbacks under the names the code overrides.
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** Another tab was tapped and is now selected. */
    void d1(int position);

    /** The selected tab was tapped again. */
    void J(int position);
}
