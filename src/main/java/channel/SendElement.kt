/*
 * Queued node for a suspended sender, holding its element and continuation. A receiver claims it
 * with tryResumeReceive, then calls completeResumeReceive to resume the sender. When the channel
 * closes, resumeWithClosed fails the sender with sendException.
 */
package channel

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.assert
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlinx.coroutines.internal.Symbol

internal open class SendElement<E>(
    @JvmField val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : ChannelElement() {
    override fun completeResumeReceive() = continuation.completeResume(RESUME_TOKEN)
    override val receiveResult: E
        get() = element

    override fun resumeWithClosed(closed: ClosedSend<*>) {
        val cause = closed.sendException
        continuation.resumeWith(Result.failure(cause))
    }

    override fun tryResumeReceive(otherOp: PrepareOp?): Symbol? {
        // A null token means the continuation was already resumed or cancelled, so the receiver
        // must skip this node.
        val token = continuation.tryResume(Unit, otherOp?.atomicOp) ?: return null
        assert { token == RESUME_TOKEN }
        otherOp?.finishPrepare()
        return RESUME_TOKEN
    }

    override fun toString(): String = "$classSimpleName@$hexAddress($receiveResult)"
}
