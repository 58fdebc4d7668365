/*
 * Declares an empty public class with no fields or methods.
 */
package com.velvevel.lovemath;

public class model {
}
