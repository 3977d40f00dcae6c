/*
 * Closeable byte source: reads into a Buffer sink by byte count, with a Timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface ByteSource extends Closeable {
	long read(Buffer sink, long byteCount) throws IOException;

	Timeout timeout();

	@Override
	void close() throws IOException;
}
