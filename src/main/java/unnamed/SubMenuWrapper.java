/*
 * Adapts a CompatSubMenu to the platform SubMenu interface by casting the superclass's
 * wrappedObject and forwarding each call to it. Setters return this wrapper rather than the inner
 * submenu, so chained calls stay on the platform-facing object.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuWrapper extends MenuObjectWrapper implements SubMenu {
    public SubMenuWrapper(Context context, CompatSubMenu subMenu) {
        super(context, subMenu);
    }

    @Override
    public void clearHeader() {
        ((CompatSubMenu) wrappedObject).clearHeader();
    }

    @Override
    public MenuItem getItem() {
        // The inner item is returned through getMenuItemWrapper rather than handed out directly.
        return getMenuItemWrapper(((CompatSubMenu) wrappedObject).getItem());
    }

    @Override
    public SubMenu setHeaderIcon(int i) {
        ((CompatSubMenu) wrappedObject).setHeaderIcon(i);
        // Each setter follows this pattern: forward the call, then return this wrapper.
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(int i) {
        ((CompatSubMenu) wrappedObject).setHeaderTitle(i);
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        ((CompatSubMenu) wrappedObject).setHeaderView(view);
        return this;
    }

    @Override
    public SubMenu setIcon(int i) {
        ((CompatSubMenu) wrappedObject).setIcon(i);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable drawable) {
        ((CompatSubMenu) wrappedObject).setHeaderIcon(drawable);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence charSequence) {
        ((CompatSubMenu) wrappedObject).setHeaderTitle(charSequence);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable drawable) {
        ((CompatSubMenu) wrappedObject).setIcon(drawable);
        return this;
    }
}
