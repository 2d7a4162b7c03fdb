package app.assets

/**
 * Gives the address of a bundled help or privacy page (a file:// URL), or null when there is none.
 */
interface HelpProvider {
    val url: String?
}
