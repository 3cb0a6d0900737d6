/*
 * Callback contract with two events: a type id being selected, and a refresh request.
 */
package com.drabetro.cloud.cjy.view

public interface OneLineCallback {
    fun onTypeSelected(id: String)

    fun onRefresh()
}
