/*
 * SendElement that passes its element to onUndelivered when the node is successfully removed from
 * the queue. An element from a sender removed before delivery thus still reaches the handler.
 */
package channel

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.internal.callUndeliveredElement

internal class SendWithHandler<E>(
    element: E,
    continuation: CancellableContinuation<Unit>,
    @JvmField val onUndelivered: (E) -> Unit
) : SendElement<E>(element, continuation) {
    override fun completeResume() = onUndelivered.callUndeliveredElement(receiveResult, continuation.context)
    override fun remove(): Boolean {
        val invoked = super.remove()
        if (!invoked) return false
        completeResume()
        return true
    }
}
