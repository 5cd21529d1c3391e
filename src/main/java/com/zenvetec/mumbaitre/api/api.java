package com.zenvetec.mumbaitre.api;

/**
 * The app's server interface; the adapters only hold a field of this type.
 */
public interface api {
}
