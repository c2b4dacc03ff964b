// Stand-in for androidx.appcompat Toolbar's expanded action-view presenter (b = the expanded item).
package j;

public class X0_2 {
    public i.m_2 b;
}
