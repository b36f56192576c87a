package com.dratevex.pms.pmsinterfacefacade.filter;

import com.lambdastream.util.exceptions.InternalErrorException;

/**
 * Implementations decide whether a PMS filter passes; onFalseCheck is the hook run when
 * checkConditions returns false.
 */
public interface FilterPMSChecker {
    /**
     * Checks the filter conditions.
     */
    boolean checkConditions() throws InternalErrorException;
    /**
     * Procedure that is called in case no satisfactions exist.
     */
    void onFalseCheck() throws InternalErrorException;
}
