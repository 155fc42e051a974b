/*
 * Highlight style for DamaBoardView.highlight, which adds the cell whatever the mode.
 */
package base.ui;

public enum HighlightMode {
    Exclusive
}
