package unnamed;

/**
 * A segment of a buffer.
 *
 * <p>Each segment in a buffer is a circularly-linked list node referencing the following and
 * preceding segments in the buffer.
 *
 * <p>The underlying byte arrays of segments may be shared between segments. When a
 * segment's byte array is shared its byte data may not be changed.
 */
public final class Segment {
  /**
   * The size of all segments in bytes.
   */
  static final int SIZE = 8192;

  /**
   * The readable bytes are [pos, limit). An array that is shared must not be written through any
   * segment.
   */
  public final byte[] data;

  /**
   * The next byte of application data byte to read in this segment.
   */
  public int pos;

  /**
   * The first byte of available data ready to be written to.
   */
  public int limit;

  /**
   * True if other segments use the same byte array.
   */
  public boolean shared;

  /**
   * True if this segment owns the byte array and can append to it, extending {@code limit}.
   */
  public boolean owner;

  /**
   * Next segment in a linked or circularly-linked list.
   */
  public Segment next;

  /**
   * Previous segment in a circularly-linked list.
   */
  public Segment prev;

  public Segment() {
    this.data = new byte[SIZE];
    this.owner = true;
    this.shared = false;
  }

  public Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
    this.data = data;
    this.pos = pos;
    this.limit = limit;
    this.shared = shared;
    this.owner = owner;
  }

  /**
   * Returns a new segment that shares the underlying byte array with this. Adjusting {@code pos}
   * and {@code limit} are safe but writes are forbidden. This also marks the current segment as
   * shared.
   */
  public final Segment share() {
    // This segment is marked shared as well, so writeTo can no longer compact it in place under
    // the copy.
    shared = true;
    // The copy is not an owner, so writeTo rejects it as a sink.
    return new Segment(data, pos, limit, true, false);
  }

  /**
   * Inserts {@code segment} after this segment in the circularly-linked list and returns it.
   */
  public final Segment push(Segment segment) {
    segment.prev = this;
    segment.next = next;
    next.prev = segment;
    next = segment;
    return segment;
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor. Returns null if the
   * list is now empty.
   */
  public final Segment pop() {
    // The successor is taken before unlinking. A lone segment links to itself, so null means the
    // list is now empty.
    Segment result = next != this ? next : null;
    prev.next = next;
    next.prev = prev;
    next = null;
    prev = null;
    return result;
  }

  /**
   * Writes {@code byteCount} bytes of this (tail) to {@code sink} (head).
   */
  public final void writeTo(Segment sink, int byteCount) {
    if (!sink.owner) throw new IllegalArgumentException();
    // Example: sink pos=5000, limit=8000, byteCount=1000 gives 9000 > 8192. Shifting moves the
    // 3000 live bytes to 0, and the write then ends at 4000.
    if (sink.limit + byteCount > SIZE) {
      // We can't fit byteCount bytes at the sink's current position. Shift sink first.
      if (sink.shared) throw new IllegalArgumentException();
      // The data does not fit even after compaction.
      if (sink.limit + byteCount - sink.pos > SIZE) throw new IllegalArgumentException();
      System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
      sink.limit -= sink.pos;
      sink.pos = 0;
    }

    System.arraycopy(data, pos, sink.data, sink.limit, byteCount);
    sink.limit += byteCount;
    // The bytes written are consumed from this segment.
    pos += byteCount;
  }
}
