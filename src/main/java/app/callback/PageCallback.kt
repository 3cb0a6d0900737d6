/*
 * Declares four page callbacks, only onPageSelected taking a position.
 */
package app.callback

/**
 * 页面回调
 */
interface PageCallback {
    fun onPageSelected(position: Int)

    fun onRefresh()

    fun onRetry()

    fun onLoadComplete()
}
