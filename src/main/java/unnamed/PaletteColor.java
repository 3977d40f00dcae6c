/*
 * Eight palette colours, each tied to an int from 0 to 7; the static block fills byValue so a
 * colour can be found by its int.
 */
package unnamed;

import android.util.SparseArray;

public enum PaletteColor {
   BRICK(0),
   GRAY(1),
   FUCHSIA(2),
   RED(3),
   BLUE(4),
   VIOLET(5),
   GREEN(6),
   ORANGE(7);

   public static SparseArray<PaletteColor> byValue = new SparseArray<PaletteColor>(values().length);
   public int value;

   static {
      for(PaletteColor tile : values()) {
         byValue.put(tile.value, tile);
      }

   }

   private PaletteColor(int value) {
      this.value = value;
   }
}
