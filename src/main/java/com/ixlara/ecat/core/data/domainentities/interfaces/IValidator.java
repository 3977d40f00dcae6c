package com.ixlara.ecat.core.data.domainentities.interfaces;

import java.util.List;

/**
 * Validation result: an overall validity flag plus a list of error messages.
 */
public interface IValidator {
    boolean isValid();
    List<String> getErrors();
}
