/*
 * Serializable profile model whose outer object always starts with a PROFILE holding empty STATUS
 * and ALIAS strings. A fresh instance therefore returns "" rather than null for those two, while
 * PIC starts null.
 */
package general.retrofit;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

//個人檔案
public class ProfileData implements Serializable {


    private PROFILE PROFILE = new PROFILE();

    public ProfileData.PROFILE getPROFILE() {
        return PROFILE;
    }

    public void setPROFILE(ProfileData.PROFILE PROFILE) {
        this.PROFILE = PROFILE;
    }

    /**
     * Non-static, so each PROFILE keeps a reference to its ProfileData, which Java serialization
     * writes along with it. Building one from outside needs outer.new PROFILE().
     */
    public class PROFILE implements Serializable {
        private String STATUS;
        private String ALIAS;

        @SerializedName("PIC")

        private String PIC;

        /**
         * Because PICImg is transient, a copy made by Java serialization returns null here until
         * setPICImg is called again.
         */
        public Bitmap getPICImg() {
            return PICImg;
        }

        public void setPICImg(Bitmap PICImg) {
            this.PICImg = PICImg;
        }

        /**
         * Separate from the PIC string; nothing in this class fills it from PIC, and Gson leaves it
         * out of the JSON.
         */
        private transient Bitmap PICImg;

        public PROFILE() {
            STATUS = "";
            ALIAS = "";
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getALIAS() {
            return ALIAS;
        }

        public void setALIAS(String ALIAS) {
            this.ALIAS = ALIAS;
        }

        public String getPIC() {
            return PIC;
        }

        public void setPIC(String PIC) {
            this.PIC = PIC;
        }


    }



}
