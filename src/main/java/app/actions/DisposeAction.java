/*
 * Performs one of fourteen clean-up steps when a disposable effect ends, chosen by classId and
 * applied to the two stored objects. Their types change per branch: onSheetDismiss may be a
 * callback, a Context, an Integer, an InteractionSource, a NavEntry, a State, a transition, a
 * holder or a queue, and loadingState is the matching state, listener, window, view or value.
 * Several branches undo a registration by removing or unregistering loadingState from whatever
 * onSheetDismiss holds.
 */
package app.actions;

import android.content.Context;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.List;

import animation.DeferredAnimation;
import animation.DeferredAnimationData;
import animation.InfiniteAnimationState;
import animation.InfiniteTransition;
import animation.Transition;
import animation.TransitionAnimationState;

import app.billing.ui.ViewCompatHelper;
import app.billing.ui.ViewInsetsHelper;
import app.navigation.EntryNavigator;
import app.navigation.EntryObserver;
import app.parcel.EntryLifecycleObserver;
import app.parcel.NavEntry;

import functions.Function0;

import interaction.InteractionSource;
import interaction.PressCancel;
import interaction.PressStart;

import layouts.WindowInsetsHolder;

import pending.CallbackQueue;

import platform.ConfigurationCallbacks;
import platform.DensityCallbacks;

import runtime.DisposableEffectResult;
import runtime.MutableState;
import runtime.State;

public final class DisposeAction implements DisposableEffectResult {
    public final Object onSheetDismiss;
    public final int classId;
    public final Object loadingState;

    public DisposeAction(Object onSheetDismiss, int classId, Object loadingState) {
        this.classId = classId;
        this.onSheetDismiss = onSheetDismiss;
        this.loadingState = loadingState;
    }

    @Override
    public final void dispose() {
        switch (this.classId) {
            case 0:
                // Invokes the callback only when the stored boolean state is true at disposal;
                // false leaves it uncalled.
                if (((Boolean) ((MutableState) loadingState).getValue()).booleanValue()) {
                    ((Function0) onSheetDismiss).invoke();
                    return;
                }
                return;
            case 1:
                ((Context) onSheetDismiss).getApplicationContext().unregisterComponentCallbacks((ConfigurationCallbacks) this.loadingState);
                return;
            case 2:
                ((Context) onSheetDismiss).getApplicationContext().unregisterComponentCallbacks((DensityCallbacks) this.loadingState);
                return;
            case 3:
                // Restores the soft input mode only when both the saved mode and the window are
                // non-null; either null makes this a no-op.
                Number number = (Integer) onSheetDismiss;
                if (number != null) {
                    int intValue = number.intValue();
                    Window window = (Window) loadingState;
                    if (window != null) {
                        window.setSoftInputMode(intValue);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                MutableState state = (MutableState) this.loadingState;
                // A pending press becomes a PressCancel for the source, then the state is cleared
                // so a later disposal emits nothing; a null source still gets the state cleared.
                PressStart press = (PressStart) state.getValue();
                if (press != null) {
                    PressCancel cancel = new PressCancel(press);
                    InteractionSource source = (InteractionSource) onSheetDismiss;
                    if (source != null) {
                        source.tryEmit(cancel);
                    }
                    state.setValue(null);
                    return;
                }
                return;
            case 5:
                ((NavEntry) onSheetDismiss).lifecycle.f((EntryObserver) this.loadingState);
                return;
            case 6:
                // Completes every entry in the state's current list through the navigator state,
                // in list order.
                for (NavEntry entry : (List<NavEntry>) ((State) onSheetDismiss).getValue()) {
                    ((EntryNavigator) this.loadingState).navigatorState().complete(entry);
                }
                return;
            case 7:
                InfiniteTransition infiniteTransition = (InfiniteTransition) onSheetDismiss;
                infiniteTransition.animations.remove((InfiniteAnimationState) this.loadingState);
                return;
            case 8:
                ((Transition) onSheetDismiss).transitions.remove((Transition) this.loadingState);
                return;
            case 9:
                Transition transition = (Transition) onSheetDismiss;
                // Removes nothing when the deferred animation has no data yet.
                DeferredAnimationData data = (DeferredAnimationData) ((DeferredAnimation) this.loadingState).data.getValue();
                if (data != null) {
                    transition.animations.remove(data.animation);
                    return;
                }
                return;
            case 10:
                ((Transition) onSheetDismiss).animations.remove((TransitionAnimationState) this.loadingState);
                return;
            case 11:
                ((androidx.lifecycle.u_2) onSheetDismiss).j().f((EntryLifecycleObserver) this.loadingState);
                return;
            case 12:
                WindowInsetsHolder holder = (WindowInsetsHolder) onSheetDismiss;
                View view = (View) this.loadingState;
                // accessors counts users of the holder; each disposal decrements it and only the
                // one reaching zero detaches the insets listener, the animation callback and the
                // attach listener. From 2 it drops to 1 and returns; from 1 it reaches 0 and
                // detaches.
                if (--holder.accessors == 0) {
                    Field field = ViewCompatHelper.cachedField;
                    ViewInsetsHelper.setOnApplyWindowInsetsListener(view, null);
                    ViewCompatHelper.setWindowInsetsAnimationCallback(view, null);
                    view.removeOnAttachStateChangeListener(holder.attachListener);
                    return;
                }
                return;
            default:
                ((CallbackQueue) onSheetDismiss).callbacks.add(this.loadingState);
                return;
        }
    }

    /**
     * Builds the press-cancel variant, classId 4.
     */
    public DisposeAction(MutableState loadingState, InteractionSource onSheetDismiss) {
        this.classId = 4;
        this.loadingState = loadingState;
        this.onSheetDismiss = onSheetDismiss;
    }
}
