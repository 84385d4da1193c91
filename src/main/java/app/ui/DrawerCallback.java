/*
 * Receives the drawer's open or closed state as a boolean.
 */
package app.ui;

/**
 * Told whether the drawer is now open; DrawerBindings attaches it to a DrawerLayout.
 */
public interface DrawerCallback {
    void setDrawerOpen(boolean open);
}
