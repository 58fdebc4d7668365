/*
 * Empty class: declares no fields, constructors or methods.
 */
package com.velvevel.lovemath.util;

public class SystemUtils {

}
