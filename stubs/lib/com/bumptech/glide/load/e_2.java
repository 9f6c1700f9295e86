// Stand-in for Glide's obfuscated key type com.bumptech.glide.load.e_2 (decompiled reference); only
// its charset constant b, with which com.bumptech.glide.load.f_2 encodes option keys, is given.
package com.bumptech.glide.load;

import java.nio.charset.Charset;

public interface e_2 {

    /** Charset of every string written into a cache key digest. */
    Charset b = Charset.forName("UTF-8");
}
