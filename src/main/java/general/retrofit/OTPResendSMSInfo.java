/*
 * Models the reply to a verification-code resend, holding only a STATUS string under OTP_RESEND;
 * if that object is absent, getOTP_RESEND returns null.
 */
package general.retrofit;

//驗證碼重送 model
public class OTPResendSMSInfo {

    private OTPRESENDBean OTP_RESEND;

    public OTPRESENDBean getOTP_RESEND() {
        return OTP_RESEND;
    }

    public void setOTP_RESEND(OTPRESENDBean OTP_RESEND) {
        this.OTP_RESEND = OTP_RESEND;
    }

    public static class OTPRESENDBean {
        /**
         * {"OTP_RESEND":{"STATUS":"FAIL"}}
         */

        private String STATUS;

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }
    }


}
