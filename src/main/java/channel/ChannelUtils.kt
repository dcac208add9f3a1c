package channel

import kotlinx.coroutines.CancellationException

/**
 * Cancels [channel] after its consumer has finished.
 * A [cause] that is not a [CancellationException] is wrapped into one; a `null` cause is passed on as is.
 */
@PublishedApi
internal fun closeChannel(channel: ReceiveChannel<*>, cause: Throwable?) {
    var packageCancellation: CancellationException? = null
    if (cause != null) {
        packageCancellation = cause as? CancellationException
            ?: CancellationException("Channel was consumed, consumer had failed", cause)
    }
    channel.close(packageCancellation)
}
