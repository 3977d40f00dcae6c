package unnamed;

import com.ixlara.slideplayer.R;

/**
 * Menu resource ids. The values come from R, so they are the numbers aapt gives.
 */
public final class MenuRes {
    public static final int generic_crud_menu = R.menu.generic_crud_menu;
    public static final int main = R.menu.main;
}
