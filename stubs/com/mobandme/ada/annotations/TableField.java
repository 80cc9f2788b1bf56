/*
 * Stand-in for @TableField of the ADA framework (com.mobandme.ada): stores a field of an Entity in
 * the column of that name, as one of the Entity.DATATYPE_* types.
 */
package com.mobandme.ada.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TableField {
    String name();

    int datatype();
}
