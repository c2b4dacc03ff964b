// Stand-in for androidx.lifecycle: a Kotlin lambda (Function0) passed to a lazy value.
package androidx.lifecycle;

public abstract class N_2 implements n3.a_2 {
}
