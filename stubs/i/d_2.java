// Stand-in for androidx.appcompat CascadingMenuPopup's shown-menu record (a = its popup window).
package i;

public class d_2 {
    public j.ListPopupWindow a;
}
