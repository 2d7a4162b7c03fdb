package app.mapper;

/**
 * Converts between the entity models defined in `model` and their RealmObject counterparts
 */
public interface EntityMapper {
    /**
     * Implementations cast the argument, so a wrong type throws ClassCastException.
     */
    Object toDbModel(Object fromEntity);
    Object toEntity(Object fromDbModel);
}
