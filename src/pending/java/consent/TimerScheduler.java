/*
 * Runs a block after a delay: a java.util.Timer task waits out the timeout, then passes the block
 * to the ExecutorManager. cancel drops every pending task and swaps in a fresh Timer, so the
 * scheduler stays reusable.
 */
package consent;

import kotlin.jvm.internal.Intrinsics;

import app.either.ExecutorManager;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TimerScheduler implements Scheduler {
	public final ExecutorManager executor;
	public Timer timer;

	public TimerScheduler(ExecutorManager executorManager) {
		Intrinsics.checkNotNullParameter(executorManager, "executorManager");
		this.executor = executorManager;
		this.timer = new Timer();
	}

	@Override
	public void schedule(long timeout, final Function0 block) {
		Intrinsics.checkNotNullParameter(block, "block");
		// Runs once after the timeout: the task hands the block to the executor and then cancels itself.
		this.timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				TimerScheduler.this.getExecutor().execute(new Function0() {

					@Override
					public Object invoke() {
						block.invoke();
						return Unit.INSTANCE;
					}
				});
				// Here this is the TimerTask, not the scheduler; without it the 1 ms period would
				// resubmit the block every millisecond.
				this.cancel();
			}
		}, timeout, 1L);
	}

	public final ExecutorManager getExecutor() {
		return this.executor;
	}

	@Override
	public void cancel() {
		this.timer.cancel();
		// A cancelled Timer throws on any further scheduling, which is why it is replaced.
		this.timer = new Timer();
	}
}
