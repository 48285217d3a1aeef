// Stand-in for the device's OpenGL ES 1.x: every call does nothing except glGenTextures (names from 1) and glGetFloatv (identity matrices).
package com.fenrezo.helidroid_full2.gl;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public final class GLStandIn implements InvocationHandler {
	private int nextTexture = 1;

	private GLStandIn() { }

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11ExtensionPack.class }, new GLStandIn());
	}

	public Object invoke(Object proxy, Method m, Object[] a) {
		String name = m.getName();
		if (m.getDeclaringClass() == Object.class) {
			if (name.equals("equals")) return proxy == a[0];
			if (name.equals("hashCode")) return System.identityHashCode(proxy);
			return "GLStandIn@" + Integer.toHexString(System.identityHashCode(proxy));
		}
		if (name.equals("glGenTextures") && a[1] instanceof int[]) {
			int[] ids = (int[]) a[1];
			for (int i = 0, off = (Integer) a[2]; i < (Integer) a[0]; i++) ids[off + i] = nextTexture++;
		} else if (name.equals("glGetFloatv") && a[1] instanceof float[]) {
			int pname = (Integer) a[0], off = (Integer) a[2];
			float[] f = (float[]) a[1];
			// Identity whatever was loaded, unlike OpenGL, which returns the current matrix.
			if ((pname == GL11.GL_MODELVIEW_MATRIX || pname == GL11.GL_PROJECTION_MATRIX) && f.length - off >= 16)
				for (int i = 0; i < 16; i++) f[off + i] = (i % 5 == 0) ? 1f : 0f;
		}
		Class<?> r = m.getReturnType();
		// Other getters give 0, false or null instead of OpenGL state; glGetString gives null.
		return (r.isPrimitive() && r != void.class) ? Array.get(Array.newInstance(r, 1), 0) : null;
	}
}
