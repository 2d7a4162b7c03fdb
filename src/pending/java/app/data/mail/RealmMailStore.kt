package app.data.mail

import Df.a_2
import Yb.u1_2
import android.content.res.Resources
import commonentities.MailEntity
import io.realm.kotlin.TypedRealm
import mail.model2.MailListEntity
import de.meldalio.mail.localstorage.model.Mail
import ui.contract.f_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.loadstate.LoadResult
import app.mapper.MailMapper

class RealmMailStore {

    /**
     * A flow decorator that maps each change of the mail results to a load result holding the mapped entities
     */
    class MappedMailFlow(
        private val flow: Flow<f_2<Mail>>,
        private val store: RealmMailStore
    ) : Flow<LoadResult<List<MailEntity>>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<List<MailEntity>>>) {
            flow.collect(MappedMailCollector(collector, store))
        }

        class MappedMailCollector(
            private val collector: FlowCollector<LoadResult<List<MailEntity>>>,
            private val store: RealmMailStore
        ) : FlowCollector<f_2<Mail>> {

            /**
             * Every mapping failure, including an unmanaged mail, is caught below and emitted as
             * an error result, so the downstream flow keeps running.
             */
            override suspend fun emit(value: f_2<Mail>) {
                val startTime = System.currentTimeMillis()
                val entities = try {
                    val mapped = emptyList<MailEntity>().toMutableList()
                    value.b().forEach {
                        // Each managed mail is copied out of the realm before it is mapped
                        val realmCopy = store.getMapper().let { mapper ->
                            (u1_2.g(it) as TypedRealm?)
                                ?.copyFromRealm(it, UInt.MAX_VALUE)
                                ?.let { mail -> mapper.toEntity(mail as Mail) }} ?: throw IllegalArgumentException("This object is unmanaged. Only managed objects can be copied.")
                        mapped.add(realmCopy)
                    }
                    LoadResult.Success(mapped)
                } catch (e: Exception) {
                    LoadResult.Error(e)
                }
                // The time is logged whether mapping succeeded or failed, and the record count is
                // the full result size.
                val roughDuration = System.currentTimeMillis() - startTime
                a_2.a.k("Performance").a("Mapping Mail to MailEntity for all accounts took ${roughDuration}ms for ${value.b().size} records.")

                collector.emit(entities)
            }

        }

    }

    /**
     * Emits the list held by the entity of the first mail, or an error when there is no mail
     */
    class FirstMailFlow(
        private val flow: Flow<f_2<Mail>>,
        private val store: RealmMailStore
    ) : Flow<LoadResult<List<Any>>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<List<Any>>>) {
            flow.collect(FirstMailCollector(collector, store))
        }

        class FirstMailCollector(
            private val collector: FlowCollector<LoadResult<List<Any>>>,
            private val store: RealmMailStore
        ) : FlowCollector<f_2<Mail>> {

            /**
             * Only the first mail is used, and the result is the items list of its mapped entity.
             */
            override suspend fun emit(value: f_2<Mail>) {
                val mail = value.b().firstOrNull()
                val result = if (mail != null) {
                    val mapper = store.getMapper()
                    // This throw is not caught here, so an unmanaged first mail ends the
                    // collection with an exception instead of an error result.
                    val realmCopy = (u1_2.g(mail) as TypedRealm?)
                        ?.copyFromRealm(mail, UInt.MAX_VALUE)
                        ?: throw IllegalArgumentException("This object is unmanaged. Only managed objects can be copied.")
                    LoadResult.Success(mapper.toEntity(realmCopy as Mail).items)
                } else {
                    LoadResult.Error(Resources.NotFoundException())
                }

                collector.emit(result)
            }

        }

    }

    class FilteredMailFlow(
        private val flow: Flow<f_2<Mail>>,
        private val store: RealmMailStore
    ) : Flow<LoadResult<List<MailEntity>>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<List<MailEntity>>>) {
            flow.collect(FilteredMailCollector(collector, store))
        }

        class FilteredMailCollector(
            private val collector: FlowCollector<LoadResult<List<MailEntity>>>,
            private val store: RealmMailStore
        ) : FlowCollector<f_2<Mail>> {

            /**
             * There is no try block, so a mapper exception propagates out of collect. An empty or
             * fully filtered result still emits a success with an empty list.
             */
            override suspend fun emit(value: f_2<Mail>) {

                // Only mails not deleted locally that have an outbox state are kept, and they are
                // mapped directly without being copied out of the realm first.
                value.b().filter { mail ->
                    !mail.isDeletedLocally && mail.outboxState != null
                }.map { mail ->
                    store.getMapper().toEntity(mail)
                }.let {
                    collector.emit(LoadResult.Success(it))
                }
            }

        }

    }

    class MappedLongFlow(
        private val flow: Flow<Long>
    ) : Flow<LoadResult<Long>> {

        override suspend fun collect(collector: FlowCollector<LoadResult<Long>>) {
            flow.collect(MappedLongCollector(collector))
        }

        class MappedLongCollector(
            private val collector: FlowCollector<LoadResult<Long>>
        ) : FlowCollector<Long> {

            override suspend fun emit(value: Long) {
                // Every value is wrapped as a success; this collector never emits an error.
                collector.emit(LoadResult.Success(value))
            }

        }

    }

    /**
     * The convert function decides the element type, for example ToEntityFunction or
     * ToListEntityFunction, which is why the result is typed as a list of Any.
     */
    class MappedMailListCollector(
        private val collector: FlowCollector<LoadResult<List<Any>>>,
        private val ids: List<String>?,
        private val extraIds: List<String>?,
        private val convert: (Mail) -> Any
    ) : FlowCollector<f_2<Mail>> {

        override suspend fun emit(value: f_2<Mail>) {

            val startTime = System.currentTimeMillis()

            // A failed copy or conversion becomes an error result instead of ending the flow.
            val summaryList = try {
                val results = value.b()
                // The whole result list is copied out of the realm before it is converted
                LoadResult.Success(
                    ((u1_2.f(results) as TypedRealm)
                        .copyFromRealm(results, UInt.MAX_VALUE) as List<Mail>)
                        .map {
                            convert(it)
                        }
                )
            } catch (e: Exception) {
                LoadResult.Error(e)
            }

            val roughDuration = System.currentTimeMillis() - startTime
            // A null id list and an empty one are treated the same; only the log text differs, not
            // the mapping.
            if (ids.isNullOrEmpty() && extraIds.isNullOrEmpty()) {
                a_2.a.k("Performance").a("Mapping Mail to MailEntity/MailListEntity took ${roughDuration}ms for ${value.b().size} records.")
            } else {
                a_2.a.k("Performance").a("Mapping Mail to MailEntity/MailListEntity filtered on ids took ${roughDuration}ms for ${value.b().size} records.")
            }

            collector.emit(summaryList)
        }

    }

    class InboxErrorHandler {

        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            // Only IllegalStateException is logged, but every throwable is turned into an error
            // below.
            if (throwable is IllegalStateException) {
                a_2.a.d(
                    throwable,
                    "Getting inbox mails for all accounts failed with ${throwable.message} (in flow catch)"
                )
            }
            // The emitted exception carries only the message text, not the original throwable.
            collector.emit(
                LoadResult.Error(
                    Exception(
                        "Getting inbox mails for all accounts failed with ${throwable.message}"
                    )
                )
            )
        }
    }

    class ErrorAndExceptionHandler {

        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            // Errors are rethrown so they end the flow. Exceptions become an error result. A
            // throwable that is neither is neither thrown nor emitted.
            if (throwable is Error) {
                throw throwable
            }
            if (throwable is Exception) {
                collector.emit(LoadResult.Error(throwable, null))
            }
        }

    }

    class ErrorAndExceptionFlowHandler {
        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            if (throwable is Error) {
                throw throwable
            }
            if (throwable is Exception) {
                collector.emit(LoadResult.Error(throwable, null))
            }
        }
    }

    class ErrorAndExceptionResultHandler {
        suspend fun <T> createAndInvoke(
            collector: FlowCollector<LoadResult<T>>,
            throwable: Throwable
        ) {
            if (throwable is Error) {
                throw throwable
            }
            if (throwable is Exception) {
                collector.emit(LoadResult.Error(throwable, null))
            }
        }
    }

    /**
     * Implements Function1 so it can be passed wherever a (Mail) -> MailEntity converter is
     * expected.
     */
    class ToEntityFunction(private val mapper: MailMapper): Function1<Mail, MailEntity> {
        override fun invoke(mail: Mail): MailEntity {
            return convertToEntity(mail)
        }

        fun convertToEntity(mail: Mail): MailEntity {
            return mapper.toEntity(mail)
        }
    }

    /**
     * Implements Function1 so it can be passed wherever a (Mail) -> MailListEntity converter is
     * expected.
     */
    class ToListEntityFunction(private val mapper: MailMapper): Function1<Mail, MailListEntity> {
        override fun invoke(mail: Mail): MailListEntity {
            return convertToListEntity(mail)
        }

        fun convertToListEntity(mail: Mail): MailListEntity {
            return mapper.toListEntity(mail)
        }
    }

}
