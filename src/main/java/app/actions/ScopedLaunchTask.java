/*
 * Coroutine body with two variants chosen by classId. Variant 0 carries a scope, a repository and
 * two states and hands them to k_2.c; variant 1 carries a mailbox, an input state and a selection
 * state and starts two child coroutines in the scope it is run in. invoke follows a
 * create-then-invokeSuspend order, so each run uses a fresh copy built for the new completion.
 */
package app.actions;

import base.Unit;

import com.google.android.gms.internal.play_billing.v1_2;

import continuations.Continuation;
import coroutines.SuspendLambda;
import effects.EffectTask;
import functions.Function2;
import input.MailboxRef;
import repository.DeviceRepository;
import runtime.MutableState;
import scopes.Builders;
import scopes.CoroutineScope;
import selection.SelectionState;
import text.InputState;
import text.InputTask;

public final class ScopedLaunchTask extends SuspendLambda implements Function2 {
    public final Object first;
    public final Object second;
    public final int classId;
    public final Object third;
    /**
     * Not final: variant 1 fills it in create from the scope passed to invoke, while variant 0
     * sets it once in its constructor.
     */
    public Object scope;

    public ScopedLaunchTask(CoroutineScope scope, DeviceRepository repository, MutableState firstState, MutableState secondState, Continuation continuation) {
        // Arity 2 matches invoke's scope and continuation arguments.
        super(2, continuation);
        this.classId = 0;
        this.scope = scope;
        this.first = repository;
        this.second = firstState;
        this.third = secondState;
    }

    public ScopedLaunchTask(MailboxRef mailboxRef, InputState inputState, SelectionState selectionState, Continuation continuation) {
        super(2, continuation);
        this.classId = 1;
        this.first = mailboxRef;
        this.second = inputState;
        this.third = selectionState;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        switch (this.classId) {
            case 0:
                // Variant 0 copies its own scope and ignores obj, so the scope given to invoke is
                // not the one passed on.
                ScopedLaunchTask task = new ScopedLaunchTask((CoroutineScope) this.scope, (DeviceRepository) first, (MutableState) second, (MutableState) third, completion);
                return task;
            default:
                ScopedLaunchTask scopedLaunchTask = new ScopedLaunchTask((MailboxRef) this.first, (InputState) this.second, (SelectionState) this.third, completion);
                scopedLaunchTask.scope = obj;
                return scopedLaunchTask;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                ((ScopedLaunchTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((ScopedLaunchTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                v1_2.S(obj);
                com.google.android.gms.internal.play_billing.k_2.c((CoroutineScope) this.scope, (DeviceRepository) this.first, (MutableState) second, (MutableState) third);
                return Unit.INSTANCE;
            default:
                v1_2.S(obj);
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                MailboxRef mailboxRef = (MailboxRef) this.first;
                // Both children share the same mailbox; the input task is launched first and the
                // effect task second, each in coroutineScope.
                Builders.launch(coroutineScope, null, new InputTask(mailboxRef, (InputState) this.second, null, 0), 1);
                Builders.launch(coroutineScope, null, new EffectTask(mailboxRef, (SelectionState) this.third, null, 8), 1);
                return Unit.INSTANCE;
        }
    }
}
