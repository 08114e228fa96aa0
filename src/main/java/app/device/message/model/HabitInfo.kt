package app.device.message.model

/**
 * A habit entry as the watch identifies it.
 */
interface HabitInfo {
    val habitId: Int
}
