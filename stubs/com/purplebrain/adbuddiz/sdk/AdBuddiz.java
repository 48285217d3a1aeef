// Stand-in for the AdBuddiz SDK class: only the type of an unused field, so it is empty.
package com.purplebrain.adbuddiz.sdk;

public class AdBuddiz {
}
