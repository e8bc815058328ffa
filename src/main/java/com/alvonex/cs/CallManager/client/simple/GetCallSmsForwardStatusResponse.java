package com.alvonex.cs.CallManager.client.simple;

/**
 * The four call forwarding settings and the SMS forwarding and storage state. Each part defaults
 * to an empty (off) object when the reply leaves it out.
 */
public class GetCallSmsForwardStatusResponse {

    private CFU cfu = new CFU();
    private CFB cfb = new CFB();
    private CFNR cfnr = new CFNR();
    private CFNA cfna = new CFNA();
    private SMSForwarding smsForwarding = new SMSForwarding();
    private SMSStorage smsStorage = new SMSStorage();

    public CFU getCFU() {
        return cfu;
    }

    public CFB getCFB() {
        return cfb;
    }

    public CFNR getCFNR() {
        return cfnr;
    }

    public CFNA getCFNA() {
        return cfna;
    }

    public SMSForwarding getSMSForwarding() {
        return smsForwarding;
    }

    public SMSStorage getSMSStorage() {
        return smsStorage;
    }
}
