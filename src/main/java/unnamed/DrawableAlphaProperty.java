/*
 * Android Property that reads and writes a Drawable's alpha so it can be animated on every API
 * level. From API 19 the Drawable's own getAlpha is used. Older platforms cannot read alpha back,
 * so set records each value in a weak map and get answers from it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;

import java.util.WeakHashMap;

public class DrawableAlphaProperty extends Property<Drawable, Integer> {

        public static final Property<Drawable, Integer> ALPHA = new DrawableAlphaProperty();

        /**
         * Weak keys let a Drawable be garbage-collected even while its last alpha is still
         * recorded here.
         */
        public final WeakHashMap<Drawable, Integer> alphaMap = new WeakHashMap<Drawable, Integer>();

        public DrawableAlphaProperty() {
            super(Integer.class, "drawableAlphaCompat");
        }

        @Override
        public Integer get(Drawable object) {
            if (Build.VERSION.SDK_INT >= 19) {
                return object.getAlpha();
            } else {
                // A drawable never set through this property reads as 255, fully opaque.
                return alphaMap.containsKey(object) ? alphaMap.get(object) : 255;
            }
        }

        @Override
        public void set(Drawable object, Integer value) {
            // The value is recorded before setAlpha is called, so a later get returns what was
            // set.
            if (Build.VERSION.SDK_INT < 19) {
                alphaMap.put(object, value);
            }
            object.setAlpha(value);
        }
        
    }
