package unnamed;

/**
 * The blur used on systems older than API 17; this blur is computed in Java on every system, so it
 * is the same one.
 */
public class FallbackBlurTransform extends BlurTransform {

    public FallbackBlurTransform(float radius) {
        super(radius);
    }
}
