/*
 * Click handler that clears one state and then starts a coroutine carrying the device, repository,
 * context, scope and two other states. DeviceComposable remembers instances, so the captured
 * fields stay fixed until the composition builds a new one.
 */
package app.actions;

import android.content.Context;

import base.Unit;

import com.sylaren.android.data.model.DeviceInfo;

import functions.Function0;

import repository.DeviceRepository;

import runtime.MutableState;

import scopes.Builders;
import scopes.CoroutineScope;

public final class LaunchDeviceTask implements Function0 {
    public final Context context;
    public final MutableState errorState;
    public final MutableState firstState;
    public final MutableState fourthState;
    public final DeviceInfo device;
    public final DeviceRepository repository;
    public final CoroutineScope scope;

    @Override
    public final Object invoke() {
        MutableState mutableState = this.firstState;
        // firstState is set to null before Builders.launch is called, on the caller's thread.
        mutableState.setValue(null);
        DeviceInfo deviceInfo = this.device;
        // The task receives errorState and fourthState, not firstState, plus a null trailing
        // argument.
        Builders.launch(this.scope, null, new CoroutineTask(this.context, this.repository, deviceInfo, this.scope, this.errorState, this.fourthState, null), 3);
        return Unit.INSTANCE;
    }

    public LaunchDeviceTask(Context context, CoroutineScope scope, DeviceInfo device, DeviceRepository repository, MutableState firstState, MutableState errorState, MutableState fourthState) {
        this.scope = scope;
        this.firstState = firstState;
        this.context = context;
        this.repository = repository;
        this.device = device;
        this.errorState = errorState;
        this.fourthState = fourthState;
    }
}
