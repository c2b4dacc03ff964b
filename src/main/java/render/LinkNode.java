/*
 * Mutable holder of an owner and two neighbour references, with a size fixed at construction.
 */
package render;

/** Links of one path item to its predecessor (first) and successor (second), for drawing. */
public final class LinkNode {

	public final int size;
	public Object owner = null;
	public Object first = null;
	public Object second = null;

	public LinkNode(int size)
	{
		this.size = size;
	}
}
