package de.meldalio.mail.spica.mapper

/**
 * Two-way suspending conversion between an entity type and its API model type.
 */
interface IAPIEntityMapper<Entity, API> {
    suspend fun toAPIModel(entity: Entity): API
    suspend fun toEntity(apiModel: API): Entity
}
