// Stand-in for androidx.appcompat MenuBuilder (the type only).
package app.menu;

public class MenuBuilder {
}
