// Stand-in for vlayout's LinearLayoutHelper under the decompiled name layout.SectionLayoutHelper
// (vlayout itself is served): the served LinearLayoutHelper (divider height, item count) with the
// obfuscated names W setDividerHeight and those of MarginNames.
package layout;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginNames;

public class SectionLayoutHelper extends LinearLayoutHelper implements MarginNames {

    public SectionLayoutHelper(int dividerHeight) {
        super(dividerHeight);
    }

    public SectionLayoutHelper(int dividerHeight, int itemCount) {
        super(dividerHeight, itemCount);
    }

    public void W(int dividerHeight) {
        setDividerHeight(dividerHeight);
    }
}
