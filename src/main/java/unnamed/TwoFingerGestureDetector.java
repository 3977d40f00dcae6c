/*
 * Measures a two-finger touch by comparing each event with the stored previousEvent. processEvent
 * keeps its own copy of the event and derives pointer spans, a focus point and summed pressures
 * into public fields. reset returns both held events to the pool and clears the flags.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

@SuppressWarnings("UnusedDeclaration")
public class TwoFingerGestureDetector {
    public final Context context;
    public final TwoFingerGestureListener listener;
    public boolean active;
    public float pressure;
    public float prevSpanX;
    public float prevSpanY;
    public float previousPressure;
    public float ratio;
    public float threshold;
    public double angle;
    public double prevAngle;
    public double anchorAngle;

    public final float edgeSlop;
    public MotionEvent previousEvent;
    public MotionEvent currentEvent;
    public boolean inProgress;
    public float spanX;
    public float spanY;
    public float focusX;
    public float focusY;

    public TwoFingerGestureDetector(
            final Context context,
            final TwoFingerGestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        this.context = context;
        this.listener = listener;
        // Edge slop is taken from the system configuration, scaled in pixels for the display.
        edgeSlop = configuration.getScaledEdgeSlop();
    }

    public final void processEvent(MotionEvent event) {
        // The old copy is recycled before it is replaced. A private copy is needed because the
        // framework may reuse the caller's event.
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(event);


        // -1 marks the angles as not yet computed for this event.
        angle = -1;
        prevAngle =  -1;
        anchorAngle =  -1;

        // previousEvent must be set, and both events need at least two pointers, or the reads
        // below fail.
        MotionEvent prev = previousEvent;

        // Previous
        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);

        // Current
        final float cx0 = event.getX(0);
        final float cy0 = event.getY(0);
        final float cx1 = event.getX(1);
        final float cy1 = event.getY(1);


        // A span is pointer 1 minus pointer 0. Pointers at (100,200) and (300,260) give a span of
        // (200,60).
        final float spanX = cx1 - cx0;
        final float spanY = cy1 - cy0;
        final float prevSpanX = px1 - px0;
        final float prevSpanY = py1 - py0;


        this.prevSpanX = prevSpanX;
        this.prevSpanY = prevSpanY;
        this.spanX = spanX;
        this.spanY = spanY;

        // The focus is the midpoint between the two pointers. The pointers above give a focus of
        // (200,230).
        focusX = cx0 + spanX*0.5f;
        focusY = cy0 + spanY*0.5f;
        final long cTime = event.getEventTime();
        final long pTime = prev.getEventTime();

        // Each pressure is the sum of the first two pointers' pressures.
        pressure = event.getPressure(0) + event.getPressure(1);
        previousPressure = prev.getPressure(0)+prev.getPressure(1);
    }

    public final void reset() {
        // Each event is set to null after it is recycled, so a later call cannot touch a recycled
        // event.
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        active = false;
        inProgress = false;
    }

    public static abstract class SimpleTwoFingerGestureListener implements TwoFingerGestureListener {
    }

    public interface TwoFingerGestureListener {

        boolean onTwoFingerBegin(TwoFingerGestureDetector detector);

        boolean onTwoFingerUpdate(TwoFingerGestureDetector detector);
    }
}
