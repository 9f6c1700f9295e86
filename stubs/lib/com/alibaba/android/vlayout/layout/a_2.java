// Stand-in for vlayout's obfuscated grid helper com.alibaba.android.vlayout.layout.a_2 (decompiled
// reference to GridLayoutHelper; vlayout itself is served): the grid helper e_2 with the obfuscated
// name D setSpanCount.
package com.alibaba.android.vlayout.layout;

public class a_2 extends e_2 {

    public a_2(int spanCount) {
        super(spanCount);
    }

    public void D(int spanCount) {
        setSpanCount(spanCount);
    }
}
