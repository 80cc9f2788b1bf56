package com.alletia.sdatamanager.webservices;

/**
 * Base of the constants of each app's web services (base URL, version).
 */
public class WSConstants {
}
