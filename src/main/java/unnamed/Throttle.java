/*
 * isDue reports whether strictly more than hitCount times baseDelay times multiplier milliseconds
 * have passed since construction. For example, 2 times 1000 times 1.5 gives 3000 ms. hitCount is
 * only ever set to 0 within this class.
 */
package unnamed;

import org.joda.time.DateTime;

public class Throttle {
    public int baseDelay;
    public int hitCount = 0;
    public float multiplier;
    public DateTime startTime;
    public Throttle(int baseDelay, float multiplier) {
        this.baseDelay = baseDelay;
        this.multiplier = multiplier;
        startTime = DateTimeUtils.now();
        hitCount = 0;
    }
    public boolean isDue() {
        long nextDelay = (long) ((float) hitCount * baseDelay * multiplier);
        DateTime now = DateTimeUtils.now();
        return now.getMillis() > startTime.getMillis()+nextDelay;
    }
}
