package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A graph of nodes with directed dependencies between them.
 *
 * Visiting a node adds its dependencies to the ordered list before the node itself.
 */
public final class DependencyGraph<T> {

	public final SimplePool<ArrayList<T>> pool;       // pool for dependency lists
	public final SimpleArrayMap<T, ArrayList<T>> dependencies;
	public final ArrayList<T> sorted;
	public final HashSet<T> visited;


	public DependencyGraph(){
		this.pool = new SimplePool(10);
		this.dependencies = new SimpleArrayMap();
		this.sorted = new ArrayList<>();
		this.visited = new HashSet();
	}


	/**
	 * Adds a node (T) to this Directed Graph
	 * @param node the node to be added to this graph.
	 */
	public void addNode(T node){
		// if its already in the graph, we ignore it
		if(dependencies.indexOfKey(node) < 0){
			// a new node starts without a dependency list
			dependencies.put(node, null);
		}
	}


	/**
	 * Depth-first post-order: every dependency is appended before the node itself. visited holds
	 * only the current path, so meeting a node again on that path throws. A node already in
	 * orderedList is skipped, so shared dependencies appear once.
	 */
	public final void visit(T node, ArrayList<T> orderedList, HashSet<T> visited){
		// already in list? if so, we just need to get out and return the current output
		if(orderedList.contains(node)){
			return;
		}

		// is it a cyclic dependency in the graph?
		if(visited.contains(node)){
			throw new RuntimeException("This graph contains cyclic dependencies");
		}

		// add to visited nodes set
		visited.add(node);

		// find the dependencies of node in this dependency graph
		ArrayList<T> dependencyList = dependencies.get(node);
		if(dependencyList != null){
			// iterate over the children
			for(int i=0, count = dependencyList.size(); i<count; i++){
				visit(dependencyList.get(i), orderedList, visited);
			}
		}

		// removing visited status for the current node...
		visited.remove(node);
		// and appending it after its dependencies
		orderedList.add(node);
	}
}
