// Stand-in for the HighLight library (zhy.com.highlight, not served by any registry), with only what
// highlight.guide uses: the margin holder d_2 (top, left, right and bottom margin of a tip view, as
// fields a, b, c, d) and the position callback e_2 that fills it in from the highlighted area.
package zhy.com.highlight;

import android.graphics.RectF;

public class HighLight {

    /** Margins of a tip view relative to the highlight layer. */
    public static class d_2 {
        /** Top margin. */
        public float a;
        /** Left margin. */
        public float b;
        /** Right margin. */
        public float c;
        /** Bottom margin. */
        public float d;
    }

    /** Places a tip view: sets marginInfo from the highlighted area rectF. */
    public interface e_2 {
        void a(float left, float top, RectF rectF, d_2 marginInfo);
    }
}
