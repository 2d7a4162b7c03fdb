/*
 * Runs caller-supplied data blocks on the injected dispatcher and turns their outcomes into
 * LoadResult values. Each run method wraps one companion helper in runSafely, so anything the
 * helper or mapper throws is logged and returned as LoadResult.Error instead of propagating. The
 * helpers pass the block either an entity converted by mapper.toDbModel or an id string. They then
 * map the returned value back with mapper.toEntity or check a returned number.
 */
package app.core.result

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import android.content.res.Resources
import app.loadstate.LoadResult
import app.mapper.EntityMapper
import de.meldalio.mail.common.AccountId
import timber.log.Timber
import mail.model2.HasId

/** Runs blocks on a dispatcher and returns a [LoadResult]; thrown exceptions are logged and returned as an error. */
class ResultWrapper(private val dispatcher: CoroutineDispatcher) {

    suspend fun <T> runSafely(block: () -> LoadResult<T>): LoadResult<T> =
        try {
            // withContext moves the block onto the dispatcher, and anything it throws is rethrown
            // here so the catch below can handle it.
            withContext(dispatcher) { block() }
        } catch (e: Exception) {
            Timber.e(e)
            // The error keeps the caught exception as its cause.
            LoadResult.Error(e)
        }

    /**
     * Executes [block] on the provided [dispatcher] and returns a [LoadResult].
     */
    suspend fun <T> runSafelyDispatched(
        block: () -> LoadResult<T>
    ): LoadResult<T> {
        return try {
            withContext(dispatcher) { block() }
        } catch (e: Exception) {
            Timber.e(e)
            LoadResult.Error(e)
        }
    }

    /** Runs [blockResult] on the mapped entity and expects its result to be > 0. */
    suspend fun runCheckPositive(
        mapper: EntityMapper<*, HasId>,
        entity: HasId,
        blockResult: (Any?) -> Number
    ) = runSafely {
        // The block's returned number decides the result: 1 gives Success(entity), while 0 or a
        // negative gives an Error that carries no exception.
        checkPositiveResult(mapper, entity, blockResult)
    }

    suspend fun runMapResult(
        mapper: EntityMapper<Any?, HasId>,
        blockResult: (String) -> Any?,
        id: AccountId
    ) = runSafely {
        mapResult(mapper, blockResult, id)
    }

    suspend fun runFindOrNotFound(
        mapper: EntityMapper<Any?, HasId>,
        block: (String) -> Any?,
        id: AccountId
    ) = runSafely {
        findOrNotFound(block, id, mapper)
    }

    suspend fun runMapAll(
        mapper: EntityMapper<Any?, HasId>,
        block: () -> List<Any?>
    ) = runSafely {
        mapAll(block, mapper)
    }

    suspend fun runAssignId(
        mapper: EntityMapper<*, HasId>,
        entity: HasId,
        block: (Any?) -> Number
    ) = runSafely {
        assignIdFromResult(mapper, entity, block)
    }

    /**
     * The id string is converted inside runSafely, so a non-numeric id such as "abc" ends up as an
     * Error, not a crash.
     */
    suspend fun runCheckId(id: String, block: (Long) -> Number) =
        runSafely {
            checkIdExists(block, id)
        }

    companion object {

        fun checkPositiveResult(
            mapper: EntityMapper<*, HasId>, entity: HasId,
            blockResult: (Any?) -> Number
        ): LoadResult<HasId> {
            val res = blockResult(mapper.toDbModel(entity)).toInt()
            return if (res > 0) LoadResult.Success(entity) else LoadResult.Error()
        }


        private fun mapResult(
            mapper: EntityMapper<Any?, HasId>, blockResult: (String) -> Any?,
            id: AccountId
        ) =
            LoadResult.Success(
                mapper.toEntity(
                    blockResult(id.id)
                )
            )

        private fun findOrNotFound(
            block: (String) -> Any?,
            id: AccountId,
            mapper: EntityMapper<Any?, HasId>
        ): LoadResult<HasId> {
            // A null from the block becomes an Error carrying Resources.NotFoundException; any
            // other value is mapped to an entity.
            return block(id.id)?.let {
                LoadResult.Success(mapper.toEntity(it))
            } ?: LoadResult.Error(Resources.NotFoundException())
        }

        fun mapAll(
            block: () -> List<Any?>,
            mapper: EntityMapper<Any?, HasId>
        ): LoadResult<List<HasId>> {
            // An empty list from the block still yields Success with an empty list.
            val list = block()
            return LoadResult.Success(
                list.map { mapper.toEntity(it) }
            )
        }

        fun checkIdExists(block: (Long) -> Number, id: String): LoadResult<Unit> {
            val res = block(id.toLong()).toInt()
            return if (res > 0) LoadResult.Success(Unit) else LoadResult.Error()
        }

        fun assignIdFromResult(
            mapper: EntityMapper<*, HasId>,
            entity: HasId,
            blockResult: (Any?) -> Number
        ): LoadResult<HasId> {
            // The threshold is -1, so a returned 0 counts as a valid id, while -1 gives Error. On
            // success the same entity instance is changed to hold the new id as a string.
            val newId = blockResult(mapper.toDbModel(entity)).toLong()
            return if (newId > -1) {
                entity.id = newId.toString()
                LoadResult.Success(entity)
            } else {
                LoadResult.Error()
            }
        }

    }
}
