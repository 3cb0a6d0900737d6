package app.common

/** A special topic page whose header can be asked to refresh. */
interface SpecialPageListener {
    fun refreshHeader()
}
