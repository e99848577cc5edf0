/*
 * With an unlimited buffer, post never suspends and queues every message while the channel is
 * open.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

/** Messages the screen shows once each, in order (a finished download, a measured speed). */
class PendingEvents {
    val messages = Channel<String>(Channel.UNLIMITED)

    fun post(message: String) {
        messages.trySend(message)
    }
}
