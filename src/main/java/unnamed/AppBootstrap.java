/*
 * Calling initialize forces this class to load, which runs the static block that reads the debug
 * flag from the crash reporter configuration.
 */
package unnamed;

public class AppBootstrap {
	
	static {
		((AppConfig) CrashReporter.configuration).isDebugMode();
	}

	public synchronized static void initialize() {
	}
	  
}
