package com.evratix.common.dagger.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/** One instance per component built for a fragment or activity. */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScoped {
}
