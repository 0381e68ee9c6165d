/*
 * Implements NotifyService; with no methods required, the class body is empty.
 */
package com.valvotra.garvanex.sdk.notify;

public class NotifyServiceImpl implements NotifyService {
}
