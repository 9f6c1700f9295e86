// Stand-in for vlayout's GridLayoutHelper under the decompiled name layouthelper.GridSectionLayoutHelper
// (vlayout itself is served): the grid helper e_2 made without a span count, with the obfuscated name
// D setSpanCount and those of MarginNames.
package layouthelper;

import com.alibaba.android.vlayout.layout.e_2;

public class GridSectionLayoutHelper extends e_2 {

    public GridSectionLayoutHelper() {
        super(1);
    }

    public void D(int spanCount) {
        setSpanCount(spanCount);
    }
}
