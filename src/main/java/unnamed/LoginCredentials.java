package unnamed;

/**
 * User name and password that SessionRefreshCallable signs in with.
 */
public class LoginCredentials {
	public String username;
	public String password;
}
