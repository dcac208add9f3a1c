package channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlinx.coroutines.internal.Symbol

/**
 * Node queued by a suspended sender; it is resumed by a receiver or told that the channel was closed.
 */
internal abstract class ChannelElement : LockFreeLinkedListNode() {
    open fun completeResume() {}
    abstract fun completeResumeReceive()
    abstract fun resumeWithClosed(closed: ClosedSend<*>)
    abstract val receiveResult: Any?
    abstract fun tryResumeReceive(otherOp: PrepareOp?): Symbol?
}
