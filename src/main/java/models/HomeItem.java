/*
 * Immutable; MagicAdapter sets drawableId as the tile icon's image resource and label as its text.
 */
package models;

/**
 * One tile of the home screen: its label and its icon.
 */
public final class HomeItem {
    public final String label;
    public final int drawableId;

    public HomeItem(String label, int drawableId) {
        this.label = label;
        this.drawableId = drawableId;
    }
}
