// Stand-in for androidx.activity.OnBackPressedCallback with its shrunk fields: isEnabled (a) and
// enabledChangedCallback (c).
package d;

import androidx.activity.OnBackPressedCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class m_2 extends OnBackPressedCallback {
    public m_2(boolean enabled) {
        super(enabled);
    }

    public boolean getA() {
        return isEnabled();
    }

    public void setA(boolean enabled) {
        setEnabled(enabled);
    }

    public Object getC() {
        return getEnabledChangedCallback$activity_release();
    }

    @SuppressWarnings("unchecked")
    public void setC(Object callback) {
        setEnabledChangedCallback$activity_release((Function0<Unit>) callback);
    }
}
