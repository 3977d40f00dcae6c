/*
 * Holds SKU details keyed by string, together with partner and referral flags.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import java.util.HashMap;
import java.util.Map;

public class InventoryDTO {
    public Map<String, SkuDetailsDTO> skuMap = new HashMap<>();
    public boolean isPartner;
    public boolean isReferred;
}
