/*
 * Forwards an edge-effect pull, passing the touch displacement only on API 21 and later, where the
 * two-argument onPull exists.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

  @Deprecated
  public EdgeEffectCompat(Context context) {
    new EdgeEffect(context);
  }

  public static void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
    if (Build.VERSION.SDK_INT >= 21) {
      edgeEffect.onPull(deltaDistance, displacement);
    } else {
      // Older platforms get only the pull distance, and the displacement is dropped.
      edgeEffect.onPull(deltaDistance);
    }
  }

}
