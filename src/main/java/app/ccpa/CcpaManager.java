/*
 * Declares reading CCPA data, setting the sale opt-out value, and a save that may throw
 * CCPAException.
 */
package app.ccpa;

import com.usercentrics.ccpa.CCPAData;
import com.usercentrics.ccpa.CCPAException;

public interface CcpaManager {

    CCPAData getCcpaData();

    void setOptOutSale(Boolean optInValue);

    void save() throws CCPAException;
}
