package channel

import java.util.concurrent.CancellationException

/**
 * Receiving side of a channel.
 */
public interface ReceiveChannel<E> {
    /**
     * Cancels receiving from this channel with an optional [cause].
     */
    public fun close(cause: CancellationException?)
    /**
     * Suspends until an element is received or the channel is closed.
     */
    public suspend fun receiveOrClosed(): ValueOrClosed<E>
    /**
     * Returns an iterator over the elements received from this channel.
     */
    public operator fun iterator(): ChannelIterator<E>
}
