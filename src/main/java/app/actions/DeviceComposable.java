/*
 * Draws a text button whose click handler starts a device task, remembering that handler in the
 * composition so it is rebuilt only when its inputs change. The skip check, the replace group and
 * the remembered LaunchDeviceTask must stay in this order, since end(false) closes the group that
 * startReplaceGroup opened.
 */
package app.actions;

import android.content.Context;

import base.Unit;

import com.sylaren.android.data.model.DeviceInfo;

import functions.Function0;
import functions.Function2;

import material.Buttons;

import repository.DeviceRepository;

import runtime.Composer;
import runtime.ComposerSentinel;
import runtime.MutableState;

import scopes.CoroutineScope;

public final class DeviceComposable implements Function2 {
    public final Context context;
    public final MutableState firstState;
    public final MutableState fourthState;
    public final DeviceInfo device;
    public final DeviceRepository repository;
    public final CoroutineScope scope;
    public final MutableState thirdState;

    public DeviceComposable(Context context, CoroutineScope scope, DeviceInfo device, DeviceRepository repository, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.scope = scope;
        this.repository = repository;
        this.device = device;
        this.context = context;
        this.firstState = mutableState;
        this.fourthState = mutableState2;
        this.thirdState = mutableState3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // When the low two bits of the flags equal 2 and the composer reports it may skip, nothing
        // is emitted; for example flags 6 give 6 & 3 = 2.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Composer composer2 = composer;
            composer2.startReplaceGroup(-1224400529);
            // The results are joined with | and not ||, so every input's changed call runs on
            // every pass.
            boolean changed = composer2.changed(this.scope) | composer2.changed(this.repository);
            DeviceInfo device = this.device;
            boolean z = changed | composer2.changedInstance(device) | composer2.changed(this.context);
            Object remembered = composer2.rememberedValue();
            // a new click handler is remembered whenever one of its captured inputs changed
            if (z || remembered == ComposerSentinel.EMPTY) {
                // The fourth and third states are handed over in that order, so LaunchDeviceTask
                // sees fourthState as its errorState and thirdState as its fourthState.
                LaunchDeviceTask task = new LaunchDeviceTask(this.context, this.scope, device, this.repository, this.firstState, this.fourthState, this.thirdState);
                composer2.updateRememberedValue(task);
                remembered = task;
            }
            Function0 onClick = (Function0) remembered;
            composer2.end(false);
            Buttons.TextButton(onClick, null, false, null, null, null, NavLambdas.lambdaOne, composer2, 805306368);
        }
        return Unit.INSTANCE;
    }
}
