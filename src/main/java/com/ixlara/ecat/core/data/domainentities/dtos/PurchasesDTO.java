/*
 * Holds one PurchaseInfo for each premium plan length, from a quarter year to lifetime.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import unnamed.PurchaseInfo;

public class PurchasesDTO {
	public PurchaseInfo premiumQuarterPurchase;
	public PurchaseInfo premiumHalfYearPurchase;
	public PurchaseInfo premiumYearPurchase;
	public PurchaseInfo premiumTwoYearsPurchase;
	public PurchaseInfo premiumThreeYearsPurchase;
	public PurchaseInfo premiumFiveYearsPurchase;
	public PurchaseInfo premiumLifetimePurchase;
}
