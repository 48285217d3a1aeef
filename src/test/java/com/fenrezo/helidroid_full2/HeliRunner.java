package com.fenrezo.helidroid_full2;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** One runner for every test: org.apache.http comes from httpclient's jars, not android-all's stripped copies. */
public class HeliRunner extends RobolectricTestRunner {
	public HeliRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Keeps org.apache.http and its subpackages out of the sandbox loader, so they load from
		// the httpclient jars.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
