package app.travel.util

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The app's pool for network requests handed over as an executor.
 */
object HttpClient : Executor by Executors.newFixedThreadPool(3)
