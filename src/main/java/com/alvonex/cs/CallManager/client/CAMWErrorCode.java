package com.alvonex.cs.CallManager.client;

/**
 * Result codes of the call manager server, plus the client's own codes. Screens also use the
 * value as their activity result, so SUCCESS must differ from RESULT_CANCELED (0), which a Back
 * press delivers. The server's values with their own texts are listed in
 * CallManagerBaseActivity.getErrorMessage.
 */
public enum CAMWErrorCode {
    SUCCESS(1),
    Server_Connection_Error(1001),
    Temporary_Failure(1300),
    WiseSpot_Profile_Not_Found(5290),
    WiseSpot_List_Is_Empty(5291),
    WiseSpot_List_Quota_Full(5293),
    Black_List_Quota_Full(6005),
    White_List_Quota_Full(6006),
    Invalid_Alias(6008),
    Invalid_MRT(9001),
    Load_Black_List_Category_Error(6003),
    Load_Block_Stat_Image_Error(6004),
    Press_Back_Button(9000);

    public final int value;

    CAMWErrorCode(int value) {
        this.value = value;
    }
}
