// Stand-ins for appcompat's ActionMenuPresenter (appcompat is not a dependency): its menu and the
// callback it forwards to; MenuHelper is the presenter-callback role of DispatchHolder, with nothing
// of its own.
package menupresenter

import menumodel.MenuListener
import menumodel.MenuModel

class OverflowPresenter(val menu: MenuModel) {
    var callback: MenuListener? = null
}

interface MenuHelper
