/*
 * Stand-in for the annotations of the AndroidInject-style ORM that the entities are written for
 * (not served by any registry): a table name, a column, and a key column.
 */
package e.d.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field that is part of the primary key; insertable keys are written on insert. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    boolean insertable() default false;
}
