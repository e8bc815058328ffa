package com.obmemex.sdk86easy.API.UserCredit;

import org.json.JSONObject;

/**
 * code "0" means the platform answered; allow "Y" or "N" then says whether the call may go ahead,
 * with the remaining credit and the price per minute.
 */
public class CheckUserCreditResponse {

    public String code;
    public String description;
    public String allow;
    public double credit;
    public double price;

    public CheckUserCreditResponse(String code, String description) {
        this.code = code;
        this.description = description;
        this.allow = "N";
    }

    public CheckUserCreditResponse(JSONObject json) {
        code = json.optString("code");
        description = json.optString("description");
        allow = json.optString("allow", "N");
        credit = json.optDouble("credit", 0);
        price = json.optDouble("price", 0);
    }
}
