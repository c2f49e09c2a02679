package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;

/**
 * A popup menu anchored at a view, built item by item; picking an item runs its MenuCallback.
 */
public class MenuBuilder {

    private final PopupMenu popup;
    private final ArrayList<MenuCallback> callbacks = new ArrayList<>();

    private MenuBuilder(View anchor) {
        popup = new PopupMenu(anchor.getContext(), anchor);
    }

    public static MenuBuilder of(View anchor) {
        return new MenuBuilder(anchor);
    }

    /** The item's id is its index in callbacks. */
    public MenuBuilder addItem(String title, int iconRes, MenuCallback callback) {
        popup.getMenu().add(Menu.NONE, callbacks.size(), Menu.NONE, title).setIcon(iconRes);
        callbacks.add(callback);
        return this;
    }

    public void show() {
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                callbacks.get(item.getItemId()).onSelected();
                return true;
            }
        });
        popup.show();
    }
}
