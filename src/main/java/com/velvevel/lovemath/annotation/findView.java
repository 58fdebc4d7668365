/*
 * Runtime field annotation carrying a view id; omitting id yields -1, which stands for no id
 * given.
 */
package com.velvevel.lovemath.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 有id的findView标签
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface findView {
    int id() default -1;
}
