/*
 * Wraps a list of PaymentDTO entries so they can be sent as one object.
 */
package com.ixlara.ecat.core.data.domainentities.dtos;

import java.util.List;

public class PaymentsDTO {
    public List<PaymentDTO> paymentList;
}
