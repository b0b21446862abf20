package remind

/**
 * Told the current reminders each time they change.
 */
interface RemindListener<T> {
    /**
     * Called synchronously on the thread that added or cleared the reminder.
     */
    fun onRemindUpdated(remind: T)
}
