/*
 * Models a news feed reply: NEWS holds an ITEM array whose entries carry the article's title,
 * content, link, thumbnail and category markers. Every item field is a plain String, so values are
 * kept exactly as sent, and nothing here parses dates, URLs or IDs.
 */
package general.retrofit;

import java.util.List;

public class WhatsNewInfo {

    /**
     * Null when the reply has no NEWS object, so callers must check it before reaching ITEM.
     */
    private NEWSBean NEWS;

    public NEWSBean getNEWS() {
        return NEWS;
    }

    public void setNEWS(NEWSBean NEWS) {
        this.NEWS = NEWS;
    }

    public static class NEWSBean {

        /**
         * Entries keep the order of the JSON array; a missing ITEM leaves null, not an empty list.
         */
        private List<ITEMBean> ITEM;

        public List<ITEMBean> getITEM() {
            return ITEM;
        }

        public void setITEM(List<ITEMBean> ITEM) {
            this.ITEM = ITEM;
        }

        public static class ITEMBean {

            /**
             * {
             * "MASS":"S","CORPORATE":"","TITLE":"從合約欠拆機 到合約欠分期，小白賣了什麼給用戶合約欠費?",
             * "DATETIME":"2019/01/08","CONTENT":"...","ID":"10001".
             * "URL":"https:\/\/abc.","HTMLCODE":"","THUMBNAIL":"http:\/\/test.jpg"
             * }
             */

            private String MASS;
            /**
             * As with MASS, an empty string in the sample is a valid value, distinct from a
             * missing key, which gives null.
             */
            private String CORPORATE;
            private String TITLE;
            /**
             * Raw text; nothing here converts it into a date value.
             */
            private String DATETIME;
            private String CONTENT;
            private String ID;
            /**
             * JSON escapes such as \/ in the sample decode to a plain slash when parsed, so the
             * stored URL holds ordinary text.
             */
            private String URL;
            /**
             * May be an empty string, as in the sample, rather than null.
             */
            private String HTMLCODE;
            private String THUMBNAIL;

            public String getCONTENT() {
                return CONTENT;
            }

            public String getCORPORATE() {
                return CORPORATE;
            }

            public String getDATETIME() {
                return DATETIME;
            }

            public String getHTMLCODE() {
                return HTMLCODE;
            }

            public String getID() {
                return ID;
            }

            public String getMASS() {
                return MASS;
            }

            public String getTHUMBNAIL() {
                return THUMBNAIL;
            }

            public String getTITLE() {
                return TITLE;
            }

            public String getURL() {
                return URL;
            }

            public void setCONTENT(String CONTENT) {
                this.CONTENT = CONTENT;
            }

            public void setCORPORATE(String CORPORATE) {
                this.CORPORATE = CORPORATE;
            }

            public void setDATETIME(String DATETIME) {
                this.DATETIME = DATETIME;
            }

            public void setHTMLCODE(String HTMLCODE) {
                this.HTMLCODE = HTMLCODE;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public void setMASS(String MASS) {
                this.MASS = MASS;
            }

            public void setTHUMBNAIL(String THUMBNAIL) {
                this.THUMBNAIL = THUMBNAIL;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }
        }
    }
}
