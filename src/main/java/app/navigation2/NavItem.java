/*
 * Value type for one navigation entry: a route string, a label resource id and two icons, with
 * equality and hashing over all four fields.
 */
package app.navigation2;

public final class NavItem {
    public final int labelResId;
    public final o1.f_2 selectedIcon;
    public final String route;
    public final o1.f_2 unselectedIcon;

    public NavItem(String route, int labelResId, o1.f_2 selectedIcon, o1.f_2 unselectedIcon) {
        this.route = route;
        this.labelResId = labelResId;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavItem)) {
            return false;
        }
        NavItem navItem = (NavItem) obj;
        // This item's route and icons are dereferenced here, so if any of them is null, equals
        // throws NullPointerException instead of returning false.
        if (this.route.equals(navItem.route) && this.labelResId == navItem.labelResId && this.selectedIcon.equals(navItem.selectedIcon) && this.unselectedIcon.equals(navItem.unselectedIcon)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same four fields as equals, so equal items hash alike. s.g_2.b folds
        // labelResId into 31 times the route hash, and the two icon hashes are mixed in with
        // further factors of 31.
        int combine = s.g_2.b(this.labelResId, this.route.hashCode() * 31, 31);
        return this.unselectedIcon.hashCode() + (this.selectedIcon.hashCode() + combine) * 31;
    }

    @Override
    public final String toString() {
        return "NavItem(route=" + this.route + ", labelResId=" + this.labelResId + ", selectedIcon=" + this.selectedIcon + ", unselectedIcon=" + this.unselectedIcon + ")";
    }
}
