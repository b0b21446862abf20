package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine scope that lives as long as the application; one failed job does not cancel the
 * others.
 */
class AppScope private constructor() : CoroutineScope {

    /**
     * Children run on the main thread unless they switch dispatcher; nothing here ever cancels
     * this scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    companion object {
        @JvmField
        val instance = AppScope()
    }
}
