/*
 * Describes a login reply read by Gson: LOGIN carries status, token, code and session fields, and
 * FEATURE carries account details. The layout matches the OTP login model, but the login object
 * sits under the key LOGIN instead of OTP_LOGIN. DESC and ID stay raw JsonElement values, and
 * getDESCList and getIDList turn them into List<String> with a new Gson on every call. Both list
 * methods detect a single string by checking whether the element's text begins with a quote, so
 * numbers and booleans take the array branch.
 */
package general.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//登入資訊之Model
public class OldLoginInfo {


    private FEATUREBean FEATURE;
    private LOGINBean LOGIN;

    public FEATUREBean getFEATURE() {
        return FEATURE;
    }

    public LOGINBean getLOGIN() {
        return LOGIN;
    }

    public void setFEATURE(FEATUREBean FEATURE) {
        this.FEATURE = FEATURE;
    }

    public void setLOGIN(LOGINBean LOGIN) {
        this.LOGIN = LOGIN;
    }


    public static class LOGINBean {

            private String STATUS;
            private String CLIENT_ACCESS_TOKEN;
            /**
             * Primitive int: an absent or null CODE stays 0.
             */
            private int CODE;
            private String SESSION_ID;
            /**
             * Key "2N" is not a legal identifier, so the annotation binds it to user2N.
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
         * Raw elements, because the reply may send an object, one string or an array here.
         */
        private JsonElement DESC;
        private JsonElement ID;
        private String ANNUALPLAN_FLAG;
        /**
         * Key "5G" maps here; if it is absent the value is false.
         */
        @SerializedName("5G")
        private boolean is5G;

        /**
         * An object returns its compact JSON text. A JSON string returns its content without
         * quotes, e.g. "abc" gives abc, and JsonNull gives null.
         */
        public String DESCComponentForObject(JsonElement jsonElement) {

            if (jsonElement instanceof JsonObject) {
                return jsonElement.toString();
            }
            Type listType = new TypeToken<String>(){}.getType();
            return new Gson().fromJson(jsonElement, listType);
        }

        /**
         * An object or a single string gives a one-entry list, and otherwise Gson reads a string
         * array that replaces the pre-built list. A missing DESC yields null.
         */
        public List<String> getDESCList(){

            List<String> arrayList = new ArrayList();


            // The toString of a JSON string element starts with a quote, so "abc" takes this
            // branch while 7 or true goes to the array parse. The null check must come first
            // because toString is called on DESC.
            if ((DESC instanceof JsonObject) || (DESC != null && DESC.toString().startsWith("\""))) {
                arrayList.add(DESCComponentForObject(DESC));
            } else {
                Type listType = new TypeToken<List<String>>(){}.getType();
                // For ["a","b"] this yields [a, b]; JsonNull prints as null, fails the quote test
                // and comes back null here.
                arrayList = new Gson().fromJson(DESC, listType);
            }

            return arrayList;
        }

        /**
         * Same conversion as DESCComponentForObject, applied to ID.
         */
        public String idomponentForObject(JsonElement jsonElement) {

            if (jsonElement instanceof JsonObject) {
                return jsonElement.toString();
            }
            Type listType = new TypeToken<String>(){}.getType();
            return new Gson().fromJson(jsonElement, listType);
        }

        public List<String> getIDList(){
            List<String> arrayList = new ArrayList();

            // The early return makes a missing ID give null and lets the next test call toString
            // without its own null check.
            if (ID == null) {
                return null;
            }

            if ((ID instanceof JsonObject) || ID.toString().startsWith("\"")) {
                arrayList.add(idomponentForObject(ID));
            } else {
                Type listType = new TypeToken<List<String>>(){}.getType();

                // For ["1","2"] this yields [1, 2]; an explicit JsonNull also gets here and
                // returns null.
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
         * Named after the field, so the JSON key is PLATFORM.
         */
        public String getPLATFORM() {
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
         * Returns ANNUALPLAN_FLAG, whose name is the JSON key; the accessor name differs.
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



        public void setPLATFORM(String platform) {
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
