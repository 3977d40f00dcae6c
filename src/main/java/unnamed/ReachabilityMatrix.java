package unnamed;

import android.util.SparseArray;

/**
 * Matriz booleana de nxn sobre los vertices de un digrafo.
 * Tras computeTransitiveClosure (algoritmo de Warshall), hasPath(v1,v2) == true
 * significa que v2 es alcanzable desde v1.
 */
public class ReachabilityMatrix {

    public int[][] matrix;
    public int size;
    public SparseArray<Object> indexMap = new SparseArray<Object>();

    /**
     * A vertex's index is its array position. SparseArray.indexOfValue compares by reference, so
     * edges and queries must pass the same instances; an unknown object gives -1 and the array
     * access throws.
     */
    public ReachabilityMatrix(Object[] entities) {
        int idx = 0;
        for(Object o : entities) {
            indexMap.put(idx, o);
            idx++;
        }
        size =  entities.length;
        matrix = new int[size][size];

        // create empty tc matrix
        for ( int i = 0; i < size; i++ ) {
            for (int j = 0; j < size; j++) {
                matrix[i][j] = 0;
            }
        }
    }
    public void addEdge(Object o1, Object o2) {
        int idx1 = indexMap.indexOfValue(o1);
        int idx2 = indexMap.indexOfValue(o2);
        matrix[idx1][idx2] = 1;
    }
    /**
     * Return true if there is a path from vertex v1 to vertex v2.
     */
    public boolean hasPath( Object v1, Object v2 ) {
        // Before computeTransitiveClosure this reports direct edges only.
        int idx1 = indexMap.indexOfValue(v1);
        int idx2 = indexMap.indexOfValue(v2);
        return matrix[idx1][idx2] == 1;
    }

    /**
     * Warshall: after round k, i reaches j if a path exists using intermediates 0..k. A vertex
     * reaches itself only through a cycle or a self-edge.
     */
    public void computeTransitiveClosure() {
        for ( int k = 0; k < size; k++ )
            for ( int i = 0; i < size; i++ )
                if ( matrix[i][k] != 0 )
                    for ( int j = 0; j < size; j++ )
                        if ( matrix[k][j] == 1 ) matrix[i][j] = 1;
    }
}
