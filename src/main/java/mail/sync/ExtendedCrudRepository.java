package mail.sync;

/**
 * Declares no members of its own; everything comes from CrudRepository.
 */
public interface ExtendedCrudRepository extends CrudRepository {
}
