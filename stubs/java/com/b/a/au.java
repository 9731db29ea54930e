// Stand-in for the image loader's LoadedFrom (obfuscated name au in this build): where a loaded
// bitmap came from, as Picasso 2.5.2 tells it.
package com.b.a;

public enum au {
    MEMORY, DISK, NETWORK
}
