package app.mapper;

/**
 * Converts between the entity models defined in `model` and their RealmObject counterparts
 */
public interface EntityMapper<DbModel, Entity> {
    /**
     * Implementations cast the argument, so a wrong type throws ClassCastException.
     */
    DbModel toDbModel(Entity fromEntity);
    Entity toEntity(DbModel fromDbModel);
}
