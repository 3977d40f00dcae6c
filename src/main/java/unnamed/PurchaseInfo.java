package unnamed;

/**
 * The record of one in-app purchase (PurchasesDTO holds one per premium period).
 */
public class PurchaseInfo {
}
