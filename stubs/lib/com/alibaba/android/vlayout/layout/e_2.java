// Stand-in for vlayout's obfuscated grid helper com.alibaba.android.vlayout.layout.e_2 (decompiled
// reference to GridLayoutHelper; vlayout itself is served): the served GridLayoutHelper with the
// obfuscated names F0 setAutoExpand, H0 setVGap, L0 setHGap, M0 setWeights and those of MarginNames.
package com.alibaba.android.vlayout.layout;

public class e_2 extends GridLayoutHelper implements MarginNames {

    public e_2(int spanCount) {
        super(spanCount);
    }

    public void F0(boolean autoExpand) {
        setAutoExpand(autoExpand);
    }

    public void H0(int vGap) {
        setVGap(vGap);
    }

    public void L0(int hGap) {
        setHGap(hGap);
    }

    public void M0(float[] weights) {
        setWeights(weights);
    }
}
