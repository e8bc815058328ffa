/*
 * Describes an OTP login reply as two Gson-read objects: OTP_LOGIN with status, token, code and
 * session fields, and FEATURE with account details. Most fields map by their own names, while
 * @SerializedName routes the keys "2N" and "5G", which are not legal Java names. DESC and ID are
 * kept as raw JsonElement values because the reply may send either one as an object, a single
 * value or an array. getDESCList and getIDList turn them into List<String> with a new Gson on each
 * call, so nothing is cached and repeated calls give fresh lists.
 */
package general.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//OTP登入之Model
public class OTPLoginInfo {


    private FEATUREBean FEATURE;
    private OTPLOGINBean OTP_LOGIN;

    public FEATUREBean getFEATURE() {
        return FEATURE;
    }

    public OTPLOGINBean getOTP_LOGIN() {
        return OTP_LOGIN;
    }

    public void setFEATURE(FEATUREBean FEATURE) {
        this.FEATURE = FEATURE;
    }

    public void setOTP_LOGIN(OTPLOGINBean OTP_LOGIN) {
        this.OTP_LOGIN = OTP_LOGIN;
    }

    public static class OTPLOGINBean {

        private String STATUS;
        private String CLIENT_ACCESS_TOKEN;
        /**
         * An int, so an absent or null CODE leaves 0 rather than null.
         */
        private int CODE;
        private String SESSION_ID;
        /**
         * The JSON key "2N" starts with a digit, so the annotation binds it to user2N.
         */
        @SerializedName("2N")
        private String user2N;

        public String getSTATUS() {
            return STATUS;
        }

        public String getCLIENT_ACCESS_TOKEN() {
            return CLIENT_ACCESS_TOKEN;
        }

        public int getCODE() {
            return CODE;
        }

        public String getSESSION_ID() {
            return SESSION_ID;
        }

        public String getUser2N() {
            return user2N;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public void setCLIENT_ACCESS_TOKEN(String CLIENT_ACCESS_TOKEN) {
            this.CLIENT_ACCESS_TOKEN = CLIENT_ACCESS_TOKEN;
        }

        public void setCODE(int CODE) {
            this.CODE = CODE;
        }

        public void setSESSION_ID(String SESSION_ID) {
            this.SESSION_ID = SESSION_ID;
        }

        public void setUser2N(String user2N) {
            this.user2N = user2N;
        }
    }

    public static class FEATUREBean {
        private String CUSTOMER_NAME;
        private String ACCOUNT_NO;
        private String MassCorp;
        private String ACCOUNT_TYPE;
        private String PLATFORM;
        private String PrimaryFlag;
        private String ServiceFlag;
        private String PREPAID_FLAG;
        private String VBPFlag;
        /**
         * Raw elements rather than strings, so one field can carry an object, a single value or an
         * array; read them through getDESCList and getIDList.
         */
        private JsonElement DESC;
        private JsonElement ID;
        private String ANNUALPLAN_FLAG;
        /**
         * Key "5G" maps here; when it is absent the primitive stays false.
         */
        @SerializedName("5G")
        private boolean is5G;

        /**
         * A JsonObject comes back as its compact JSON text, e.g. {"k":"v"}. Any other element is
         * read as a Java String, so the JSON string "abc" gives abc without quotes, the number 12
         * gives "12", and JsonNull gives null.
         */
        public String DESCComponentForObject(JsonElement jsonElement) {

            if (jsonElement instanceof JsonObject) {
                return jsonElement.toString();
            }
            Type listType = new TypeToken<String>() {
            }.getType();
            return new Gson().fromJson(jsonElement, listType);
        }

        /**
         * An object or single value becomes a one-entry list, and anything else is read as a string
         * array. When DESC is absent Gson returns null, so callers get null rather than an empty list.
         */
        public List<String> getDESCList(){

            // Only the single-entry branch uses this list; the array branch replaces it with
            // Gson's result.
            List<String> arrayList = new ArrayList();


            // JsonPrimitive covers strings, numbers and booleans, so "abc", 7 and true each become
            // one entry; arrays and JsonNull go to the else branch.
            if (DESC instanceof JsonObject || DESC instanceof JsonPrimitive) {
                arrayList.add(DESCComponentForObject(DESC));
            } else {
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                // For ["a","b"] this gives [a, b]; a JsonNull DESC also comes back as null.
                arrayList = new Gson().fromJson(DESC, listType);
            }

            return arrayList;
        }

        /**
         * Same conversion as DESCComponentForObject, used for ID.
         */
        public String idomponentForObject(JsonElement jsonElement) {

            if (jsonElement instanceof JsonObject) {
                return jsonElement.toString();
            }
            Type listType = new TypeToken<String>() {
            }.getType();
            return new Gson().fromJson(jsonElement, listType);
        }

        public List<String> getIDList(){

            List<String> arrayList = new ArrayList();


            // Only JSON strings pass the text test, since their toString starts with a quote;
            // numbers and booleans go to the array branch. The null check keeps toString from
            // being called on a missing ID.
            if ((ID instanceof JsonObject) || (ID != null && ID.toString().startsWith("\""))) {
                arrayList.add(idomponentForObject(ID));
            } else {
                Type listType = new TypeToken<List<String>>() {
                }.getType();


                // For ["1","2"] this gives [1, 2]; JsonNull, whose text is null, also lands here
                // and yields null.
                arrayList = new Gson().fromJson(ID, listType);
            }



            return arrayList;
        }


        public String getACCOUNT_NO() {
            return ACCOUNT_NO;
        }

        public String getACCOUNT_TYPE() {
            return ACCOUNT_TYPE;
        }


        /**
         * The accessor is named Platform while the field stays PLATFORM; Gson matches the field
         * name, so the JSON key is still PLATFORM.
         */
        public String getPlatform() {
            return PLATFORM;
        }

        public String getPrimaryFlag() {
            return PrimaryFlag;
        }

        public String getServiceFlag() {
            return ServiceFlag;
        }

        public String getPREPAID_FLAG() {
            return PREPAID_FLAG;
        }

        public String getVBPFlag() {
            return VBPFlag;
        }

        public String getCUSTOMER_NAME() {
            return CUSTOMER_NAME;
        }

        /**
         * Returns ANNUALPLAN_FLAG, the field whose name is the JSON key.
         */
        public String getAnnualPlan() {
            return ANNUALPLAN_FLAG;
        }

        public String getMassCorp() {
            return MassCorp;
        }

        public boolean getis5G() {
            return is5G;
        }

        public void setACCOUNT_NO(String ACCOUNT_NO) {
            this.ACCOUNT_NO = ACCOUNT_NO;
        }

        public void setACCOUNT_TYPE(String ACCOUNT_TYPE) {
            this.ACCOUNT_TYPE = ACCOUNT_TYPE;
        }


        public void setPlatform(String platform) {
            this.PLATFORM = platform;
        }

        public void setPrimaryFlag(String primaryFlag) {
            this.PrimaryFlag = primaryFlag;
        }

        public void setServiceFlag(String serviceFlag) {
            this.ServiceFlag = serviceFlag;
        }

        public void setPREPAID_FLAG(String PREPAID_FLAG) {
            this.PREPAID_FLAG = PREPAID_FLAG;
        }

        public void setVBPFlag(String VBPFlag) {
            this.VBPFlag = VBPFlag;
        }

        public void setCUSTOMER_NAME(String CUSTOMER_NAME) {
            this.CUSTOMER_NAME = CUSTOMER_NAME;
        }

        public void setAnnualPlan(String AnnualPlan) {
            this.ANNUALPLAN_FLAG = AnnualPlan;
        }

        public void setMassCorp(String MassCorp) {
            this.MassCorp = MassCorp;
        }

        public void setis5G(boolean is5G) {
            this.is5G = is5G;
        }
    }

}
