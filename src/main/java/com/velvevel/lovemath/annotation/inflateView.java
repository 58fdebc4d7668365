/*
 * Runtime type annotation carrying a layout id; omitting layout yields -1, so -1 means none was
 * given.
 */
package com.velvevel.lovemath.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 使用inflater方式加载View。
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface inflateView {
    int layout() default -1;
}
