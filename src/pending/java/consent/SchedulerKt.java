/*
 * Factory extension on Scheduler.Default that only null-checks its receiver and returns a new
 * TimerScheduler bound to the given executor manager.
 */
package consent;

import kotlin.jvm.internal.Intrinsics;

import app.either.ExecutorManager;

public abstract class SchedulerKt {
	public static final Scheduler createScheduler(Scheduler.Companion Default, ExecutorManager executorManager) {
		Intrinsics.checkNotNullParameter(Default, "<this>");
		Intrinsics.checkNotNullParameter(executorManager, "executorManager");
		return new TimerScheduler(executorManager);
	}
}
