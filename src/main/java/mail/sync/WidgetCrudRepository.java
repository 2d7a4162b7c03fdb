/*
 * Binds the shared CRUD behaviour to widget entities, using a SecondaryMailStorage as the backing
 * data source.
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import account3.SecondaryMailStorage;
import mail.model2.WidgetEntity;

public final class WidgetCrudRepository extends CrudRepositoryBase<WidgetEntity> implements ExtendedCrudRepository {

    public WidgetCrudRepository(final SecondaryMailStorage localWidgetDatasource) {
        // Routing the argument through the static check means a null fails under the name
        // localWidgetDatasource rather than under the base constructor's crudLocalDataSource.
        super(checkLocalWidgetDatasource(localWidgetDatasource));
    }

    // Null check has to run before the base constructor is entered
    private static SecondaryMailStorage checkLocalWidgetDatasource(final SecondaryMailStorage localWidgetDatasource) {
        Intrinsics.checkNotNullParameter(localWidgetDatasource, "localWidgetDatasource");
        return localWidgetDatasource;
    }
}
