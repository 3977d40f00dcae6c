/*
 * Keeps one process-wide JwtDTO in memory and loads it from PrefsStore under a fixed key on first
 * read. setJwt changes only the copy in memory, so saveJwt must follow for the change to persist.
 * Every accessor is synchronized on the instance.
 */
package unnamed;

import com.ixlara.ecat.core.data.domainentities.dtos.JwtDTO;

public class TokenStore {

    public static TokenStore instance;

    private final static String jwtStoreName = "JSDGOIU";

    public static synchronized TokenStore getInstance() {
        if (instance == null) {
            instance = new TokenStore();
        }

        return instance;
    }

    public JwtDTO jwt;

    public synchronized JwtDTO getJwt() {
        // If the store yields null, the next call tries the load again.
        if (jwt == null) {
            jwt = PrefsStore.getEntity(JwtDTO.class, jwtStoreName);
        }

        return jwt;
    }

    public synchronized void saveJwt() {
        // Writes whatever jwt currently holds, including null if neither getJwt nor setJwt has
        // filled it.
        PrefsStore.saveEntity(jwtStoreName, jwt);
    }

    public synchronized void setJwt(JwtDTO jwt) {
        this.jwt = jwt;
    }
}
