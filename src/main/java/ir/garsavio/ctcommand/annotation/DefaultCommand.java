/*
 * Method marker with no attributes, retained at runtime so the annotated method can be found
 * through reflection.
 */
package ir.garsavio.ctcommand.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultCommand {
}
