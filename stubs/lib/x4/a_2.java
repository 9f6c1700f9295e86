// Stand-in for HighLight's obfuscated callback holder x4.a_2 (decompiled reference; the library is
// not served by any registry): b_2 is OnLayoutCallback (the page is laid out, highlights may be
// added), c_2 is OnNextCallback (a highlight and its tip view are shown).
package x4;

import android.view.View;

import zhy.com.highlight.view.HightLightView;

public class a_2 {

    public interface b_2 {
        void a();
    }

    public interface c_2 {
        void a(HightLightView view, View target, View tipView);
    }
}
