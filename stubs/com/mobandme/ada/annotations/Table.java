/*
 * Stand-in for @Table of the ADA framework (com.mobandme.ada), which no registry reachable here
 * serves: names the SQLite table of an Entity class.
 */
package com.mobandme.ada.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
