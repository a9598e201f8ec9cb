/* Stand-in for the obfuscated Glide build: the load options, which the transcoders ignore. */
package com.bumptech.glide.load;

public final class e {
}
