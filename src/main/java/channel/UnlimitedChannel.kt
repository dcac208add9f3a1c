/*
 * Never reports its buffer as full, so offers keep trying until they succeed or meet a closed
 * node. On close, resumeSendSuspended hands wrapped elements to the undelivered handler and
 * resumes real waiting senders with the closed marker.
 */
package channel

import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

/**
 * Channel whose buffer is never full.
 */
internal open class UnlimitedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false
    override fun resumeSendSuspended(waiters: Any?, closed: ClosedSend<*>) {
        var undeliveredException: UndeliveredElementException? = null
        fun cancel(element: ChannelElement) { // a little helper function for cancelling senders one by one
            if (element is ElementWrappers.Wrapper<*>) {
                // Each handler failure is chained onto the earlier one, so one failing element
                // does not stop the rest from being processed.
                undeliveredException = onUndeliveredElement?.callUndeliveredElementCatchingException(element.element as E, undeliveredException)
            } else
                element.resumeWithClosed(closed)
        }
        // waiters is null, a single node or an ArrayList of nodes
        when (waiters) {
            null -> {}
            is ArrayList<*> -> for (i in waiters.indices.reversed()) cancel(waiters[i] as ChannelElement)
            else -> cancel(waiters as ChannelElement)
        }
        // Any collected handler failure is thrown only after every waiter has been handled.
        undeliveredException?.let { throw it }
    }

    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)
            when {
                result === OFFER_SUCCESS -> return OFFER_SUCCESS
                // A failed offer falls through to sendOrHelp and then loops again.
                result === OFFER_FAILED -> {} // retry
                result is ClosedSend<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
            val helpResult = sendOrHelp(element)
            when {
                // A null result from sendOrHelp counts as success; a closed node is returned as
                // is; anything else retries the loop.
                helpResult == null -> return OFFER_SUCCESS
                helpResult is ClosedSend<*> -> return helpResult
                // else retry
            }
        }
    }
}
