/*
 * Pairs an int position with a growable list of Integer values that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public class ItemIdList {

    public int position;
    public ArrayList<Integer> values;

    public ItemIdList(int position) {
        this.position = position;
        this.values = new ArrayList<Integer>();
    }
}
