// Stand-in for androidx.appcompat MenuItemImpl.
package i;

public abstract class m_2 {
    public abstract boolean collapseActionView();
}
