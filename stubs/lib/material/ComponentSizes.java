// Stands in for a Material 3 component size token under an invented name: the spacing (in dp) the
// compiled Java composables put between a field and its neighbour.
package material;

public final class ComponentSizes {
    public static final float SPACING = 8f;

    private ComponentSizes() {
    }
}
