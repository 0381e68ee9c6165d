/*
 * Declares an empty notification service interface with no methods yet.
 */
package com.valvotra.garvanex.sdk.notify;

public interface NotifyService {
}
