/*
 * Keeps the current token in a lazily created single instance. Setting and persisting are
 * synchronized on that instance, and persistToken stores whatever token is held at that moment
 * under the TOTK key through PrefsStore.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.dtos.TokenDTO;

public class TokenHolder {

    public static final String TOTK = "KSDGOIU";

    public TokenDTO token;
    public static TokenHolder instance;

    public static synchronized TokenHolder getInstance() {
        if (instance == null) {
            instance = new TokenHolder();
        }

        return instance;
    }

    public synchronized void setToken(final TokenDTO token) {
        this.token = token;
    }

    public synchronized void persistToken() {
        PrefsStore.saveEntity(TOTK, this.token);
    }
}
