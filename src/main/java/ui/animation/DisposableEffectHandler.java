/*
 * Cleanup action run through a(), whose behaviour depends on kind, fixed at 0, 1 or 2 by the
 * constructor used. Each kind undoes a registration involving key, target and owner; the three
 * constructors take their arguments in different orders.
 */
package ui.animation;

import java.util.Map;

import ui.animation.m_2;

public final class DisposableEffectHandler implements p0.d0_2 {
    public final int kind;
    public final Object key;
    public final Object owner;
    public final Object target;

    public DisposableEffectHandler(z0.p_2 target, Object key, m_2 owner) {
        this.kind = 0;
        this.target = target;
        this.key = key;
        this.owner = owner;
    }

    public DisposableEffectHandler(y0.f_2 target, y0.g_2 owner, Object key) {
        this.kind = 2;
        this.target = target;
        this.owner = owner;
        this.key = key;
    }

    public DisposableEffectHandler(r4.n_2 key, q4.h_2 owner, z0.p_2 target) {
        this.kind = 1;
        this.key = key;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void a() {
        switch (this.kind) {
            // Removes key from target and then passes it to g on owner's d.
            case 0:
                ((z0.p_2) this.target).remove(this.key);
                ((m_2) this.owner).d.g(this.key);
                return;
            // Calls b on the navigator's b() with the entry before dropping that entry from
            // target.
            case 1:
                q4.h0_2 navigator = (r4.n_2) this.key;
                q4.h_2 backStackEntry = (q4.h_2) this.owner;
                navigator.b().b(backStackEntry);
                ((z0.p_2) this.target).remove(backStackEntry);
                return;
            // Reached only for kind 2. When retained.b is true the map from retained.c is stored
            // under retained.a, or that key is removed if the map is empty; key is then removed
            // from viewModel.b either way.
            default:
                y0.f_2 retained = (y0.f_2) this.target;
                y0.g_2 viewModel = (y0.g_2) this.owner;
                Map viewModelStores = viewModel.a;
                Object key = retained.a;
                if (retained.b) {
                    Map retainedMap = retained.c.a();
                    if (retainedMap.isEmpty()) {
                        viewModelStores.remove(key);
                    } else {
                        viewModelStores.put(key, retainedMap);
                    }
                }
                viewModel.b.remove(this.key);
                return;
        }
    }
}
