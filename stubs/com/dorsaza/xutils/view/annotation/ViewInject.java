/*
 * Stand-in for the xUtils view annotation that the view injector reads (not served by any
 * registry): the field gets the view with this id.
 */
package com.dorsaza.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
