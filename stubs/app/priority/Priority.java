// Stand-in for the data-transport runtime: Priority.
package app.priority;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
