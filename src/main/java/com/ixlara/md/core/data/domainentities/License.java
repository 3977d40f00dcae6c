/*
 * License entity that adds an optional scope to the BaseLicense fields.
 */
package com.ixlara.md.core.data.domainentities;

public class License extends BaseLicense {
    public Long scope;

    public License() {
    }
}
