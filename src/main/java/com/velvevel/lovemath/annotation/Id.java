/*
 * Runtime field annotation marking the primary key; autoincrement has no default, so every use
 * must set it explicitly.
 */
package com.velvevel.lovemath.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类字段对应表主键
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    boolean autoincrement();
}
