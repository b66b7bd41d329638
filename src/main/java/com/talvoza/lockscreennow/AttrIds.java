/*
 * An empty holder class that declares no constants or other members.
 */
package com.talvoza.lockscreennow;

public final class AttrIds
{
}
