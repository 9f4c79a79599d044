// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.metadata.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// marks a method as a service the host calls by name
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BrilabexServiceDefinition {
	String name();

	String description() default "";

	String category() default "";

	boolean isAllowOverride() default false;

	String[] aspects() default {};
}
