/*
 * Mutable integer width and height; the no-argument constructor gives 0 by 0.
 */
package unnamed;

public class Size {
    public int width;
    public int height;

    public Size(){
        width = 0;
        height = 0;
    }
    
    public Size(int x,int y){
        width = x;
        height = y;
    }
    
}
