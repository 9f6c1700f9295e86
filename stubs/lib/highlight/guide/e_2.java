// Stand-in for one of HighLight's obfuscated position callbacks (highlight.guide.e_2, decompiled
// reference; the library is not served by any registry): a HighLight.e_2 (OnPosCallback).
package highlight.guide;

import zhy.com.highlight.HighLight;

public interface e_2 extends HighLight.e_2 {
    /** The library's offset added to the tip position; callers made with no offset get 0. */
    float a = 0f;
}
