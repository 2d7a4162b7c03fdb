/*
 * Abstract closeable session that exposes a Dispatcher target and a state whose nested State type
 * each subclass defines.
 */
package app.session

import dispatch.Dispatcher
import java.io.Closeable

abstract class Session2 : Closeable {
    abstract val target: Dispatcher
    abstract val state:State

    abstract  class State
}
