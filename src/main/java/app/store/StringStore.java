/*
 * Declares contains, add, remove and select operations on String values.
 */
package app.store;

public interface StringStore {
	boolean contains(String value);

	void add(String value);

	void remove(String value);

	void select(String value);
}
