/*
 * Contract for something a sender can hand an element to: claim it with tryResumeSend, deliver
 * with resumeSend, then read result.
 */
package channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlinx.coroutines.internal.Symbol

internal interface SendWaiter<in E> {
    val result: Any
    fun resumeSend(element: E)
    fun tryResumeSend(element: E, idempotent: PrepareOp?): Symbol?
}
