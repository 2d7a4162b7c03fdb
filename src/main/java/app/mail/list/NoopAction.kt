/*
 * Shared callback that does nothing, for places that require a () -> Unit.
 */
package app.mail.list

object NoopAction : () -> Unit {

    fun run() = Unit

    override fun invoke() {
        run()
    }
}
