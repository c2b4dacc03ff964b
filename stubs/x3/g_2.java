// Stand-in for a library task callback (the type only).
package x3;

public interface g_2 {
}
