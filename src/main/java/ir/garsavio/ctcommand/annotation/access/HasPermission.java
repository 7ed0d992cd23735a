/*
 * Runtime annotation for types and methods that carries one permission node string.
 */
package ir.garsavio.ctcommand.annotation.access;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HasPermission {
    // Defaults to an empty string, so the attribute may be left out.
    String value() default ""; // Permission node
}
