/*
 * Holds one element of the FAQ array as plain fields that the JSON converter fills by name, so
 * each field name must match its key exactly, case and _C/_E suffix included.
 */
package general.retrofit;

import java.util.List;

/**
 * One FAQ group of the live-chat FAQ reply: {"FAQ":{"TITLE_C","TITLE_E","QA":[{"TITLE_C",
 * "TITLE_E","CONTENT_C","CONTENT_E"}]}}. The reply is a list of these, one per heading.
 */
public class LiveChatFAQList {

    /**
     * Null when an element has no "FAQ" key; the field and its type can share the name because
     * Java keeps fields and types apart.
     */
    private FAQ FAQ;

    public FAQ getFAQ() {
        return FAQ;
    }

    public class FAQ {
        private String TITLE_C;
        private String TITLE_E;
        private List<QA> QA;

        public String getTITLE_C() {
            return TITLE_C;
        }

        public String getTITLE_E() {
            return TITLE_E;
        }

        /**
         * Null rather than empty when the group has no QA key.
         */
        public List<QA> getQA() {
            return QA;
        }
    }

    public class QA {
        private String TITLE_C;
        private String TITLE_E;
        private String CONTENT_C;
        private String CONTENT_E;

        public String getTITLE_C() {
            return TITLE_C;
        }

        public String getTITLE_E() {
            return TITLE_E;
        }

        public String getCONTENT_C() {
            return CONTENT_C;
        }

        public String getCONTENT_E() {
            return CONTENT_E;
        }
    }
}
