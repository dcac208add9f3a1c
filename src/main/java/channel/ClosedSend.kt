/*
 * Acts as both the send waiter and the channel element that mark a closed channel. Any try-resume
 * on it succeeds at once with RESUME_TOKEN, so whoever meets it learns of the close instead of
 * blocking. sendException and receiveException turn a null cause into a fresh closed exception on
 * each access.
 */
package channel

import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.assert
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlinx.coroutines.internal.Symbol

/**
 * Marks a closed channel.
 * [cause] is the reason the channel was closed, or `null` when none was given.
 */
internal class ClosedSend<E>(
    @JvmField val cause: Throwable?
) : ChannelElement(), SendWaiter<E> {
    /**
     * Returning the node itself, rather than OFFER_SUCCESS, lets callers detect the close by type.
     */
    override val result: Any get() {
        asSend()
        return this
    }

    override fun resumeSend(element: E) {}
    override fun tryResumeSend(element: E, idempotent: PrepareOp?): Symbol? {
        // Finishing the pending prepare step lets a multi-step operation complete against the
        // closed node as if it had been resumed.
        idempotent?.finishPrepare()
        return RESUME_TOKEN
    }

    override val receiveResult: Any? get() {
        asReceive()
        return this
    }

    override fun toString(): String = "Closed@$hexAddress[$cause]"
    override fun completeResumeReceive() {}
    override fun resumeWithClosed(closed: ClosedSend<*>) {
        // A closed node is never itself resumed as closed.
        assert { false } // "unreachable"
    }

    override fun tryResumeReceive(otherOp: PrepareOp?): Symbol? {
        otherOp?.finishPrepare()
        return RESUME_TOKEN
    }

    val sendException: Throwable
        get() = cause ?: ClosedSendException("Channel was closed")

    val receiveException: Throwable
        get() = cause ?: ClosedReceiveException("Channel was closed")

    fun asSend(): ClosedSend<E> = this
    fun asReceive(): ClosedSend<E> = this
}
