// Stand-in for an AndroidX view class (the type only).
package y2;

public class m_2 {
}
