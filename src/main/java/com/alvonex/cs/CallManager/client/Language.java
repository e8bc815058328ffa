package com.alvonex.cs.CallManager.client;

/**
 * The languages the server answers in. The names are those getAppLanguage() returns and are sent
 * as they are.
 */
public enum Language {
    zh, en
}
