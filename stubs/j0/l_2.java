// Stand-in for AndroidX RecyclerView GapWorker.Task (a = immediate, b = view velocity, c = distance to item, d = the view).
package j0;

public final class l_2 {
    public boolean a;
    public int b;
    public int c;
    public Object d;
}
