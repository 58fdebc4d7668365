/*
 * Runtime field annotation whose required key names the table column; reflection reads it because
 * retention is RUNTIME.
 */
package com.velvevel.lovemath.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类字段对应表字段（非主键字段）
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String key();
}
