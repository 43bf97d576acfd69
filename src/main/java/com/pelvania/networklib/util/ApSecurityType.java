/*
 * Result of getSecurityType; NONE also covers null or unmatched capabilities.
 */
package com.pelvania.networklib.util;

/**
 * Security of an access point, read from its scan capabilities.
 */
public enum ApSecurityType {
    NONE,
    WEP,
    WPA,
    WPA2,
    EAP
}
