package app.compose.mail

// Every row has the same (null) content type.
internal object NullItemKey : (Any?) -> Any? {
    /**
     * Giving every row one content type lets the lazy list reuse any row's composition for any
     * other row.
     */
    override fun invoke(item: Any?): Any? = null
}
