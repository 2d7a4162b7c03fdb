package de.meldalio.mail

import account.toAccountId
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.withStarted
import navigation.NavigationDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ReLoginCheckCoroutine(val accountIdString: String, val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val id = accountIdString.toAccountId()
        // The accounts are read once the view model has loaded them (a MainActivity that the
        // relogin notification opens starts without them), and the relogin event goes out once the
        // activity is started: its event observer collects only then, and an event that nobody
        // collects is dropped (the view model may load before onCreate has ended).
        activity.getViewModel().state.first { !it.isLoading }
        activity.lifecycle.withStarted { }
        // Re-login is only started when exactly one account matches the id.
        val relevantAccount = activity.getViewModel().accounts.singleOrNull { it.id == id.accountId }

        if (relevantAccount != null) {
            // The callback is registered before the ReLogin navigation below. When it reports
            // true, home navigation is launched on the main scope.
            activity.getViewModel().performAction {
                if (it) {
                    activity.lifecycle.coroutineScope.launch(
                        activity.getMainScope(),
                        block = NavigateHomeCoroutine(activity),
                    )
                }
            }

            activity.getViewModel().navigateToDestination(
                NavigationDestination.ReLogin,
                id.id,
                false,
            )
        }
    }
}
