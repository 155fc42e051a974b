/*
 * A dialog showing the menu layout, to which buttons are added one at a time; tapping a button
 * closes the dialog and reports the button's position and text resource to itemListener.
 */
package base.ui.menu;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import elmelio.dama.R;

public class MenuDialog extends Dialog {
    /**
     * A reusable listener that only dismisses the dialog it was given.
     */
    public static class CloseListener implements View.OnClickListener {
        private final Dialog menu;

        public CloseListener(Dialog menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View v) {
            menu.dismiss();
        }
    }

    /**
     * Must be set before any item is tapped, because it is called without a null check.
     */
    public MenuItemListener itemListener;
    private final LinearLayout items;

    public MenuDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.menu);
        items = findViewById(R.id.menuItems);
    }

    public void addItem(int menuID) {
        // Captured before the button is added, so with an empty container the first item gets 0,
        // the next 1, and so on.
        int index = items.getChildCount();
        Button item = new Button(getContext());
        item.setText(menuID);
        item.setOnClickListener(v -> {
            // Dismissed first so that the listener can open another dialog once the menu is
            // closed.
            dismiss();
            itemListener.onItemClick(index, menuID);
        });
        items.addView(item);
    }
}
