package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A Single-Producer-Single-Consumer queue backed by a pre-allocated array whose length is a power of two.
 * A slot holding null is free; the producer looks ahead by <tt>lookAheadStep</tt> slots so that it does not
 * have to check the slot it writes to on every offer.
 */
public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements Queue<E>
{
  /**
   * Serialization id for the array this queue extends.
   */
  public static final long serialVersionUID = -1296597691183856449L;
  /**
   * The upper bound on lookAheadStep can be changed with the jctools.spsc.max.lookahead.step
   * system property.
   */
  public static final Integer maxLookaheadStep =
      Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
  public final int mask;

  // next slot to be written by the producer
  public final AtomicLong producerIndex = new AtomicLong();

  // next slot to be read by the consumer
  public final AtomicLong consumerIndex = new AtomicLong();

  // index up to which the producer may write without checking the slot
  public long producerLimit;

  public final int lookAheadStep;

  public SpscArrayQueue(final int capacity)
  {
    // The array length must be a power of two so that mask = length - 1 turns any index into a
    // slot with a bitwise and. For example, a length of 128 gives a mask of 127.
    super(DrawableUtils.roundToPowerOfTwo(capacity));
    mask = length() - 1;
    // The look-ahead is a quarter of the requested capacity, capped at maxLookaheadStep. For
    // example, a capacity of 100 gives a step of 25.
    lookAheadStep = Math.min(capacity / 4, maxLookaheadStep);
  }

  @Override
  public void clear() {
		// Drains the queue by polling. It stops only when poll finds nothing and both indexes
		// agree.
		for (;;) {
			if (poll() == null && isEmpty()) {
				break;
			}
		}
  }

  @Override
  public boolean isEmpty()
  {
    return producerIndex.get() == consumerIndex.get();
  }

  @Override
  public boolean offer(final E element) {
    if (element == null)
        throw new NullPointerException("Null is not a valid element");
    final int mask = this.mask;
    final long producerIdx = producerIndex.get();
    final int offset = (int)producerIdx & mask;
    // Slots are freed by the consumer in index order. So a free slot lookAheadStep ahead means
    // every slot before it is free too. Later offers then skip the slot check until producerIndex
    // reaches the new limit.
    if (producerIdx >= producerLimit) {
        final long lookAheadIdx = lookAheadStep + producerIdx;
        if (get(mask & (int)lookAheadIdx) == null) {// buffer is not full
            producerLimit = lookAheadIdx;
        }
        else {
            // The look-ahead slot is taken, so only the slot about to be written decides whether
            // the queue is full.
            if (get(offset) != null){
                // full for real
                return false;
            }
        }
    }
    // The element is stored before producerIndex advances.
    lazySet(offset, element);
    producerIndex.lazySet(producerIdx + 1L);
    return true;
}

 @Override
  public E poll() {
    final long consumerIdx = consumerIndex.get();
    final int offset = (int)consumerIdx & mask;
    final E element = get(offset);
    // A null slot, not the indexes, decides emptiness for poll.
    if (element == null) {
        // empty buffer
        return null;
    }

    consumerIndex.lazySet(consumerIdx + 1L);
    // Clearing the slot is what lets the producer reuse it.
    lazySet(offset, null);
    return element;
}
}
