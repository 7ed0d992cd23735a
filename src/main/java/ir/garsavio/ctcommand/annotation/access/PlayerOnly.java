/*
 * Attribute-free marker allowed on types and methods, retained at runtime so it stays visible to
 * reflection.
 */
package ir.garsavio.ctcommand.annotation.access;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PlayerOnly {
}
