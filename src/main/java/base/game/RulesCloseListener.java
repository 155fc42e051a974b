/*
 * Close listener for a rules dialog; it passes the dialog to MenuDialog.CloseListener and adds
 * nothing.
 */
package base.game;

import android.app.Dialog;

import base.ui.menu.MenuDialog;

public class RulesCloseListener extends MenuDialog.CloseListener {
    public RulesCloseListener(Dialog dialog) {
        super(dialog);
    }
}
