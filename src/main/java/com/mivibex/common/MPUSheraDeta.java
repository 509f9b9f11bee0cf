/*
 * Declares an empty public class, with no fields or methods of its own.
 */
package com.mivibex.common;

public class MPUSheraDeta {
}
