/*
 * Stand-in for an applet host (a browser's applet plug-in or appletviewer), which no longer run
 * applets. It does the host's part and no more: installs a security manager that refuses only
 * createSecurityManager, as the applet sandbox did, so that DWindow() takes applet mode; creates
 * the named class through its no-arg constructor; gives it an AppletStub whose AppletContext
 * answers getAudioClip; puts it at the given size in a Frame; and calls init() and start().
 *
 * Usage: java applethost.AppletHost ClassName width height
 */
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.security.Permission;

public class AppletHost {
	public static void main(String[] args) throws Exception {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
				if ("createSecurityManager".equals(perm.getName()))
					throw new SecurityException("applet sandbox: " + perm);
			}
		});

		final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		applet.setStub((AppletStub) host(AppletStub.class));
		applet.setPreferredSize(new Dimension(Integer.parseInt(args[1]), Integer.parseInt(args[2])));

		Frame frame = new Frame(args[0]);
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.pack();
		applet.init();
		frame.setVisible(true);
		applet.start();
	}

	/**
	 * The stub and its context answer only what the applet calls.
	 */
	private static Object host(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			switch (method.getName()) {
				case "getAppletContext":
					return host(AppletContext.class);
				case "getAudioClip":
					return Applet.newAudioClip((URL) args[0]);
				default:
					throw new UnsupportedOperationException(method.getName());
			}
		});
	}
}
