package app.mapper;

/**
 * Converts between the entity models defined in `model` and their RealmObject counterparts
 */
public interface EntityMapper<D, E> {
    D toDbModel(E fromEntity);
    E toEntity(D fromDbModel);
}
