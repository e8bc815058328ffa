/*
 * Receives a credit check reply on the main thread, from CheckUserCreditRequest.
 */
package com.obmemex.sdk86easy.API.UserCredit;

public interface CheckUserCreditCallback {

    void onReceiveCreditStatus(CheckUserCreditResponse creditResponse);
}
