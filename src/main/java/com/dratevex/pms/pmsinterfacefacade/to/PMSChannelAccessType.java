/*
 * Maps a property-management TV rights code to the set of channel access levels a guest may watch.
 * Each static builder returns a new mutable ArrayList, so callers may add or remove entries
 * without affecting later calls. Each wider set is built by calling the next narrower builder and
 * appending one constant, so the order is always FREE, PREMIUM, ADULT.
 */
package com.dratevex.pms.pmsinterfacefacade.to;

import java.util.ArrayList;
import java.util.Collection;

public enum PMSChannelAccessType
{
    FREE,
    PREMIUM,
    ADULT;
                               
    /**
     * Two-letter rights codes matched by exact, case-sensitive equals in
     * getChannelAccessFromFidelioTVRightsString, so a lower-case "tm" matches none of them.
     */
    private static final String FIDELIO_NO_TV_RIGHTS = "TN";
    private static final String FIDELIO_NO_PAY_MOVIES = "TM";
    private static final String FIDELIO_NO_ADULT_MOVIES = "TX";
    /** Free, Premium and Adult*/
    private static final String FIDELIO_UNLIMITED_PAY_CHANNELS = "TU";
    
    public static PMSChannelAccessType getDefaultAccess() {
        return FREE;
    }
    
    public static PMSChannelAccessType getPremiumAccess() {
        return PREMIUM;
    }
    
    public static PMSChannelAccessType getAdultAccess() {
        return ADULT;
    }
    
    /**
     * Returns an empty list rather than null, so callers can iterate or add to it without a null
     * check.
     */
    public static Collection<PMSChannelAccessType> getNoAccessToChannels() { 
        Collection<PMSChannelAccessType> result = new ArrayList<PMSChannelAccessType>();
        return result;
    }
    
    public static Collection<PMSChannelAccessType> getAccessToFreeChannels() { 
        Collection<PMSChannelAccessType> result = new ArrayList<PMSChannelAccessType>();
        result.add(FREE);
        return result;
    }
    
    public static Collection<PMSChannelAccessType> getAccessToFreeAndPremiumChannels() { 
        Collection<PMSChannelAccessType> result = getAccessToFreeChannels();
        result.add(PREMIUM);
        return result;
    }
    
    public static Collection<PMSChannelAccessType> getAccessToFreePremiumAndAdultChannels() { 
        Collection<PMSChannelAccessType> result = getAccessToFreeAndPremiumChannels();
        result.add(ADULT);
        return result;
    }
     
    /**
     * Copies values() in declaration order, giving [FREE, PREMIUM, ADULT], the same contents as
     * getAccessToFreePremiumAndAdultChannels; a new constant added to the enum would appear here
     * but not there.
     */
    public static Collection<PMSChannelAccessType> getAccessToAllChannels() {
        Collection<PMSChannelAccessType> result = getNoAccessToChannels();
        for(PMSChannelAccessType pmsCAT: values()) {
            result.add(pmsCAT);
        }
        return result;
    }
    
    
    /**
     * Return channel types that are allowed for a certain Fidelio TV right name.
     * @param access Fidelio TV rights string
     * @return Collection of allowed channel access types
     */
    public static Collection<PMSChannelAccessType> getChannelAccessFromFidelioTVRightsString(String access)
    {
        Collection<PMSChannelAccessType> result = null;
        
        // The constant is the receiver of equals, so a null access string does not throw and falls
        // through to the final branch. For example, "TM" gives [FREE], "TN" gives an empty list,
        // and null or "XY" gives all three levels.
        if (FIDELIO_UNLIMITED_PAY_CHANNELS.equals(access)) {
            result = getAccessToFreePremiumAndAdultChannels();
            
        } else if (FIDELIO_NO_ADULT_MOVIES.equals(access)) {
            result = getAccessToFreeAndPremiumChannels();
            
        } else if (FIDELIO_NO_PAY_MOVIES.equals(access)) { 
            result = getAccessToFreeChannels();
                        
        } else if (FIDELIO_NO_TV_RIGHTS.equals(access)) {         
            result = getNoAccessToChannels();          
           
        } else { //Any other rights: free, premium and adult channels
            result = getAccessToFreePremiumAndAdultChannels();
        }
        
        return result;
    }
}
