/*
 * Method annotation retained at runtime so reflection can read it; its one required attribute
 * names the subcommand the method completes.
 */
package ir.garsavio.ctcommand.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Completer {

    /**
     * The subcommand name to provide completions for.
     */
    String value();
}
