/*
 * Attribute-free marker for types or methods, kept at runtime so reflective code can check for its
 * presence.
 */
package ir.garsavio.ctcommand.annotation.access;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OpOnly {
}
