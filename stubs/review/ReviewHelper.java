// Stand-in for Play Core in-app review: ReviewManager (the type of a field only).
package review;

public interface ReviewHelper {
}
