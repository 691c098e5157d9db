// Stand-in for com.google.gson.Gson (shrunk name t9.m_2); Gson is final, so this holds one.
package t9;

import com.google.gson.Gson;

public final class m_2 {
    public final Gson gson = new Gson();
}
