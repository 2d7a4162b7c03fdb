// Stand-in for the short name of the contacts library's photo data (the image bytes to write).
package X8

class u_2 internal constructor(internal val bytes: ByteArray) {
    companion object a {
        /** Photo data of these image bytes. */
        fun a(bytes: ByteArray): u_2 = u_2(bytes)
    }
}
