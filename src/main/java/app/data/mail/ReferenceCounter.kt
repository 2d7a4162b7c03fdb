/*
 * Holds one atomic integer counter, starting at zero, shared through the companion object of an
 * abstract class.
 */
package app.data.mail

import java.util.concurrent.atomic.AtomicInteger

abstract class ReferenceCounter {
    
    companion object {
        
        var counter = AtomicInteger(0)
        
        fun retain() {
        
        }
        
        fun release() {
        
        }
        
    }
}
