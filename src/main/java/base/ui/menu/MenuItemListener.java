package base.ui.menu;

/**
 * Callback for a menu item click, given the item's index and menu id.
 */
public interface MenuItemListener {
    void onItemClick(int index, int menuID);
}
