/*
 * Base for queued send nodes. Its result is always OFFER_SUCCESS, it has no undelivered-element
 * handler unless overridden, and each subclass must handle a close.
 */
package channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

internal abstract class AbstractSendElement<in E> : LockFreeLinkedListNode(), SendWaiter<E> {
    override val result: Symbol get() = OFFER_SUCCESS
    open fun onUndeliveredElement(element: E): ((Throwable) -> Unit)? = null
    abstract fun resumeReceiveClosed(closed: ClosedSend<*>)
}
