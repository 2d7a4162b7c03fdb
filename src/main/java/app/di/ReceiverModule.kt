package app.di

import org.koin.dsl.module
import push.PushMessageHandler

/** The definitions of the broadcast receivers and the push handling. */
object ReceiverModule {
    @JvmStatic
    val receiverModule = module {
        single { PushMessageHandler(get()) }
    }
}
