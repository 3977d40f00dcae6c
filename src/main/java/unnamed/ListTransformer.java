/*
 * Function that ignores its input and returns the stored TempoScheduler's items; a null input goes
 * to Preconditions.throwParamNull.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class ListTransformer<T, R> implements Function {
 
   public Object apply(Object it) {
       if (it == null) {
          Preconditions.throwParamNull("it");
       }

       return this.scheduler.getItems();
    }

   public ListTransformer(TempoScheduler scheduler) {
      this.scheduler = scheduler;
   }

   public final TempoScheduler scheduler;
}
