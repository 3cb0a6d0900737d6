package com.drabetro.cloud.fragments

import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.SpecialItemListEntity

/**
 * A page of a special topic that the topic's pager can hand data to. loadState is 1 until the
 * page has shown its first page of items.
 */
abstract class SpecialSubFragment : BaseFragment() {
    var loadState: Int? = 1

    /** Shows the page's part of the topic's answer (page 1 of its tag). */
    abstract fun updateEntity(entity: SpecialItemListEntity?, loadState: Int?)

    /** Shows the whole answer of a topic that has no tags. */
    open fun setEntity(entity: SpecialItemListEntity?) {
        updateEntity(entity, loadState)
    }
}
