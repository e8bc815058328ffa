package com.alvonex.cs.CallManager.client.simple;

/**
 * SMS storage state as the server reports it; the screens only keep the object.
 */
public class SMSStorage {
}
