// Stand-in for vlayout's GridLayoutHelper under the decompiled name layout.HomeGridLayoutHelper
// (vlayout itself is served): the grid of the home tab's top icons, one row of icons unless the
// caller sets another span count.
package layout;

import com.alibaba.android.vlayout.layout.a_2;

public class HomeGridLayoutHelper extends a_2 {

    public HomeGridLayoutHelper() {
        super(1);
    }
}
