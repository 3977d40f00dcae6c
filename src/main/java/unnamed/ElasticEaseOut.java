/*
 * Computes an eased value in which endValue is the change added to startValue. The curve grows
 * exponentially over the first half of duration and levels off exponentially over the second half.
 */
package unnamed;

public class ElasticEaseOut extends Easing {

    @Override
    public Float evaluate(float currentTime, float startValue, float endValue,
            float duration) {
        
        if(currentTime==0){
            return startValue;
        } else if(currentTime == duration){
            return startValue+ endValue;
        }
        float deltaValue = endValue;
        // time runs from 0 to 2. At time 1.5, the second branch uses 0.5, 2^-5 = 1/32, giving
        // delta/2*(2-1/32)+start.
        float time = currentTime / (duration / 2);
        if (time < 1) {
            return deltaValue / 2 * (float)Math.pow( 2, 10 * (time - 1) ) + startValue;
        }
    
        return deltaValue / 2 * (-(float)Math.pow(2,-10*--time)+2) + startValue;
        
    }

}
