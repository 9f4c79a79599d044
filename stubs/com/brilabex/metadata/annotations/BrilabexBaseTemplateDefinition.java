// Stand-in for the Brilabex platform's API: only what ExcelExtension_TT uses.
package com.brilabex.metadata.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// names the base template of a thing template
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BrilabexBaseTemplateDefinition {
	String name();
}
