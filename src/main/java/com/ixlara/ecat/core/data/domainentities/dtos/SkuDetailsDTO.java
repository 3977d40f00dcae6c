/*
 * Plain holder for SKU details, where every field is a public String copied as-is with no
 * conversion or checks.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

public class SkuDetailsDTO {

    public String compilationType;

    public String currency;

    public String description;

    public String price;

    public String stock;

    public String title;

    public String type;

    public String period;

    public String scope;
}
