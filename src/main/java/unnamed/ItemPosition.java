/*
 * Pairs a list position with an optional integer id, which is null when the one-argument
 * constructor is used.
 */
package unnamed;

public class ItemPosition {
  public int position;
  public Integer id;

  public ItemPosition(int position) {
    this.position = position;
    this.id = null;
  }

  public ItemPosition(int position, Integer id) {
    this.position = position;
    this.id = id;
  }
}
