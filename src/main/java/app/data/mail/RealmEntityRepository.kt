package app.data.mail

import timber.log.Timber
import app.loadstate.LoadResult
import de.meldalio.mail.common.AccountId
import de.meldalio.mail.common.exceptions.EntityNotFoundException
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mail.model2.HasId
import org.mongodb.kbson.BsonObjectId

/**
 * A coroutine-based repository for interacting with RealmDB entities.
 *
 * This repository provides methods for adding, updating, deleting, and retrieving entities from a RealmDB database.
 * It also handles conversions between the domain entity model and the underlying data model used by RealmDB.
 *
 * @property realmConfiguration Configuration for the Realm database.
 * @property clazz The Kotlin class of the entity handled by this repository.
 * @property entityToDataModel A lambda to convert a domain entity to a RealmObject.
 * @property dataModelToEntity A lambda to convert a RealmObject to a domain entity.
 * @property dispatcher The coroutine dispatcher used for asynchronous operations.
 */
abstract class RealmEntityRepository<T : RealmObject>(
    realmConfiguration: RealmConfiguration,
    private val clazz: KClass<T>,
    private val entityToDataModel: (domainModel: HasId) -> T,
    private val dataModelToEntity: (dataModel: T) -> HasId,
    private val dispatcher: CoroutineDispatcher
) : RealmSession(realmConfiguration), AccountStore {
    /**
     * Adds a new entity to the Realm database.
     *
     * @param account The entity to add.
     * @return A [LoadResult] containing the added entity on success, or an error on failure.
     */
    override suspend fun deleteAccount(account: HasId): LoadResult<HasId> = withContext(dispatcher) {
        // This method adds rather than deletes. UpdatePolicy.ERROR in addInTransaction makes
        // copyToRealm throw if an object with the same primary key already exists. The exception
        // cancels the write, is caught here, and comes back as an Error instead of overwriting the
        // stored object.
        try {
            openRealm().write { addInTransaction(account, this) }
        } catch (e: Exception) {
            Timber.tag("Realm").e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Performs the operation to add an entity within a Realm transaction.
     *
     * @param entity The entity to add.
     * @param transaction The Realm write transaction.
     * @return A [LoadResult] containing the added entity.
     */
    private fun addInTransaction(entity: HasId, transaction: MutableRealm) = transaction.copyToRealm(
        entityToDataModel(entity),
        UpdatePolicy.ERROR
    ).also {
        Timber.tag("Realm").d("Added ${clazz.simpleName} to Realm.")
    }.run {
        // The result is mapped from the managed copy that copyToRealm returns, not from the entity
        // passed in.
        LoadResult.Success(dataModelToEntity(this))
    }

    /**
     * Deletes an entity from the Realm database by its ID.
     *
     * @param address The ID of the entity to delete.
     * @return A [LoadResult] indicating success or failure.
     */
    override suspend fun getAccountByAddress(address: String): LoadResult<Unit> = withContext(dispatcher) {
        try {
            // This deletes by id. deleteInTransaction throws EntityNotFoundException when nothing
            // matches, which cancels the write and ends in the Error branch, so the log line below
            // only runs after a committed delete.
            openRealm().write { deleteInTransaction(address, this) }
            Timber.tag("Realm").d("Deleted ${clazz.simpleName} with id $address from Realm.")

            LoadResult.Success(Unit)
        } catch (e: Exception) {
            Timber.tag("Realm").e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Performs the operation to delete an entity within a Realm transaction.
     *
     * @param id The ID of the entity to delete.
     * @param transaction The Realm write transaction.
     */
    private fun deleteInTransaction(id: String, transaction: MutableRealm) {
        // buildIdQuery parses the id as a BsonObjectId, so an id string that is not a valid
        // ObjectId throws before any query runs. If several objects match, only the first is
        // deleted.
        val model = transaction.buildIdQuery(clazz, id).find().firstOrNull()

        when (model) {
            null -> throw EntityNotFoundException()
            else -> transaction.delete(model)
        }
    }

    /**
     * Retrieves all entities from the Realm database.
     *
     * @return A [LoadResult] containing a list of entities on success, or an error on failure.
     */
    override suspend fun getAllAccounts(): LoadResult<List<HasId>> = withContext(dispatcher) {
        try {
            // The query has no filter, so every stored object of clazz is read. An empty table
            // gives Success with an empty list, not an Error.
            val entities = openRealm().query(clazz).find().map { model -> dataModelToEntity(model) }
            Timber.tag("Realm").d("Retrieved ${entities.size} ${clazz.simpleName}(s) from Realm.")

            LoadResult.Success(entities)
        } catch (e: Exception) {
            Timber.tag("Realm").e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Fetches an entity from the Realm database by its account ID.
     *
     * @param accountId The account ID of the entity to fetch.
     * @return A [LoadResult] containing the fetched entity on success, or an error on failure.
     */
    override suspend fun getAccount(accountId: AccountId): LoadResult<HasId> = withContext(dispatcher) {
        try {
            // Only the first object with this accountId is used. When none exists, the exception
            // thrown here is turned into an Error below.
            val model = openRealm().buildAccountIdQuery(clazz, accountId).find().firstOrNull()

            when (model) {
                null -> throw EntityNotFoundException()
                else -> {
                    Timber.tag("Realm").d("Retrieved ${clazz.simpleName} with accountId ${accountId.accountId} from Realm.")
                    LoadResult.Success(dataModelToEntity(model))
                }
            }
        } catch (e: Exception) {
            Timber.tag("Realm").e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Updates an existing entity in the Realm database.
     *
     * @param account The updated entity to persist.
     * @return A [LoadResult] containing the updated entity on success, or an error on failure.
     */
    override suspend fun updateAccount(account: HasId): LoadResult<HasId> = withContext(dispatcher) {
        try {
            // Unlike the add path, this never inserts. updateInTransaction first requires a stored
            // object with entity.id, then overwrites all of its fields through UpdatePolicy.ALL. A
            // missing id throws inside the write and comes back as an Error.
            openRealm().write { updateInTransaction(account, this) }
        } catch (e: Exception) {
            Timber.tag("Realm").e(e)
            LoadResult.Error(e)
        }
    }

    /**
     * Performs the operation to update an entity within a Realm transaction.
     *
     * @param entity The entity to update.
     * @param transaction The Realm write transaction.
     * @return A [LoadResult] containing the updated entity.
     * @throws EntityNotFoundException If no stored entity has the entity's id.
     */
    private fun updateInTransaction(entity: HasId, transaction: MutableRealm) =
        transaction.buildIdQuery(clazz, entity.id)
        .find()
        .firstOrNull()
        ?.run { transaction.copyToRealm(entityToDataModel(entity), UpdatePolicy.ALL) }
        ?.also {
            Timber.tag("Realm").d("Updated ${clazz.simpleName} with id ${entity.id} to Realm.")
        }?.run { LoadResult.Success(dataModelToEntity(this)) }
        ?: throw EntityNotFoundException()

    /////////////////////////
    // CUSTOM CORE METHODS //
    /////////////////////////

    /**
     * Custom Realm query for accounts
     */
    private fun TypedRealm.buildAccountIdQuery(
        clazz: KClass<T>,
        accountId: AccountId
    ): RealmQuery<T> = query(clazz, "accountId = $0", accountId.accountId)

    /**
     * Custom Realm query for ids
     */
    private fun TypedRealm.buildIdQuery(
        T: KClass<T>,
        id: String
    ): RealmQuery<T> = query(
        T,
        "id = $0",
        BsonObjectId(id)
    )
}
