/*
 * Describes one license payment: the target user or device, the license type, scope and period,
 * the compilation type and the confirmation data.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

public class PaymentDTO {
    public String targetUserGuid;
    public String targetDeviceUuid;
    public int licenseType;
    public Integer licenseScope;
    public int licensePeriod;
    public String targetCompilationType;
    public String stockTransferId;
    public String paymentConfirmationJson;
}
