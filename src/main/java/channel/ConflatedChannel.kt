package channel

import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.assert
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Channel that buffers at most one element.
 * A newly sent element replaces the buffered one, which is handed to the undelivered element handler.
 */
internal open class ConflatedChannel<E>(
    onUndeliveredElement: ((E) -> Unit)?
) : AbstractChannel<E>(onUndeliveredElement) {
    // guarded by lock
    private var value: Any? = EMPTY
    private val lock = ReentrantLock()

    override fun offerInternal(element: E): Any {
        val receiver: SendWaiter<E> = lock.withLock {
            closedNode()?.let { return it }
            if (value === EMPTY) {
                // nothing buffered -> try to hand the element to a waiting receiver
                buffered@while (true) {
                    val send = sendOrPeek()
                    when (send) {
                        null -> break@buffered // break when no receivers
                        is ClosedSend<*> -> return send
                        else -> {
                            val token = send.tryResumeSend(element, null)
                            if (token != null) {
                                assert { token == RESUME_TOKEN }
                                return@withLock send
                            }
                        }
                    }
                }
            }
            // buffer the element
            setValue(element)?.let { throw it }
            return OFFER_SUCCESS
        }
        // the receiver is resumed outside the lock
        receiver.resumeSend(element)
        return receiver.result
    }

    override fun enqueue(send: AbstractSendElement<E>): Boolean = lock.withLock { super.enqueue(send) }
    final override val isBufferEmpty: Boolean get() = lock.withLock { value === EMPTY }
    final override val isBufferAlwaysEmpty: Boolean get() = false
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isBufferFull: Boolean get() = false

    override fun closeInternal(cancel: Boolean) {
        var handlerException: UndeliveredElementException? = null
        lock.withLock {
            handlerException = setValue(EMPTY) // clear value on close
        }
        super.closeInternal(cancel)
        handlerException?.let { throw it }
    }

    override fun pollInternal(): Any? = lock.withLock {
        val element = value
        if (element === EMPTY) return closedNode() ?: NULL_VALUE
        value = EMPTY
        return element
    }

    private fun setValue(element: Any?): UndeliveredElementException? {
        val old = value
        var undeliveredException: UndeliveredElementException? = null
        if (old !== EMPTY) {
            // the replaced element is never delivered
            undeliveredException = onUndeliveredElement?.callUndeliveredElementCatchingException(old as E)
        }
        value = element
        return undeliveredException
    }

    override fun describeState(): String = "(value=$value)"
}
