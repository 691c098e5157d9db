// Stand-ins for appcompat's MenuBuilder, SubMenuBuilder and MenuPresenter.Callback (appcompat is not
// a dependency) as ActionMenuPresenter's popup callback uses them: closing the root menu, the
// submenu's parent and item, and the callback told of a close or an opened submenu.
package menumodel

import android.view.MenuItem

abstract class MenuModel {
    abstract fun rootMenu(): MenuModel

    abstract fun close(closeAllMenus: Boolean)
}

abstract class SubMenuModel(val parentMenu: MenuModel, val item: MenuItem?) : MenuModel()

interface MenuListener {
    fun onMenuModeChanged(menu: MenuModel, allMenusAreClosing: Boolean)
    fun closeMenuItem(menu: MenuModel): Boolean
}
