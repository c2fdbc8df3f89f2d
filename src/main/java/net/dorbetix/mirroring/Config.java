/*
 * Holds the store links that the rate and sponsored buttons open.
 */
package net.dorbetix.mirroring;

public class Config {
    public static final String MARKET_URL = "market://details?id=net.dorbetix.mirroring";
    public static final String SPONSORED_URL = "market://details?id=net.dorbetix.watering";
}
