// Stands in for androidx.compose.ui.res.StringResources_androidKt.stringResource(int, Composer, int) under
// an invented name, in the two-argument form the compiled Java composables call.
package resources;

import androidx.compose.runtime.Composer;

public final class CommonUi {
    private CommonUi() {
    }

    public static String stringResource(int id, Composer composer) {
        return app.ui.UiKit.stringResource(id, composer);
    }
}
