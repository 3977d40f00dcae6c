/*
 * Carries a JWT string together with its authentication type code.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

public class JwtDTO {
    public int authenticationType;
    public String jwtString;
}
