/*
 * Runtime method annotation for a subcommand; only the name is required, usage defaults to empty,
 * and minArgs and cooldown default to 0.
 */
package ir.garsavio.ctcommand.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SubCommand {
    String value(); // subcommand name
    String usage() default "";
    int minArgs() default 0;
    int cooldown() default 0;
}
