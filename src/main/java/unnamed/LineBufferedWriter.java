/*
 * A Writer that collects written characters in a buffer and treats each '\n' as the end of a line.
 * The newline is never stored; instead flushLine clears the pending text, and flush and close run
 * that same step.
 */
package unnamed;

import java.io.Writer;

public class LineBufferedWriter extends Writer {
    public StringBuilder buffer;
    public final String tag;

    public LineBufferedWriter (String tag) {
        buffer = new StringBuilder(128);
        this.tag = tag;
    }

    public void close () {
        flushLine();
    }

    public final void flushLine () {
        // An empty buffer is skipped, so consecutive newlines or repeated flush calls do nothing.
        if (buffer.length() > 0) {
            String line = buffer.toString();
            buffer.delete(0, buffer.length());
        }
    }

    public void flush () {
        flushLine();
    }

    public void write (char[] cbuf, int off, int len) {
        for (int i = 0; i < len; i++) {
            char ch = cbuf[off + i];
            if (ch == '\n') {
                flushLine();
                continue;
            }
            buffer.append(ch);
        }
    }
}
