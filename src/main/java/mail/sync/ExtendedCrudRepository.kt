package mail.sync

import mail.model2.WidgetEntity

/**
 * Declares no members of its own; everything comes from CrudRepository, over the widgets.
 */
interface ExtendedCrudRepository : CrudRepository<WidgetEntity>
