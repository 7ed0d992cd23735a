/*
 * Marker with no attributes, retained at runtime and allowed on both types and methods, so
 * reflection can detect it.
 */
package ir.garsavio.ctcommand.annotation.access;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ConsoleOnly {
}
