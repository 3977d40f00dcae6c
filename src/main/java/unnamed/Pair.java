/*
 * Immutable, serializable holder for two values, with equality and hashing based on those values.
 */
package unnamed;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
   public final A first;
   public final B second;

   /**
    * Renders as "(first, second)"; null components print as "null".
    */
   public String toString() {
      String content = this.first + ", " + this.second;
      return "(" + content + ")";
   }

   public boolean equals(Object other) {
      if(this != other) {
		  
         if(other instanceof Pair) {
            Pair pair = (Pair)other;
            // Each component is compared with Preconditions.equal, so both components must match.
            if(Preconditions.equal(this.first, pair.first) && Preconditions.equal(this.second, pair.second)) {
               return true;
            }

            return false;
         }

         return false;
      }

      return true;
   }

   /**
    * The first component's hash is multiplied by 31 and added to the second's, with null counting
    * as 0: hashes 2 and 3 give 65.
    */
   public int hashCode() {
      int secondHash = 0;
      int result;
      if(this.first != null) {
         result = this.first.hashCode();
      } else {
         result = 0;
      }

      result *= 31;
      if(this.second != null) {
         secondHash = this.second.hashCode();
      }

      return result + secondHash;
   }

   public Pair(A first, B second) {
      this.first = first;
      this.second = second;
   }


}
