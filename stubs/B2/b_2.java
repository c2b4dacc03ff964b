// Stand-in for Play Core in-app review: ReviewInfo.
package B2;

public abstract class b_2 {
}
