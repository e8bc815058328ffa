/*
 * Models a page object MOBILE_VAS_PAGE holding a list of tabs, each with a name, a login
 * requirement, a URL and an ORDER number. Tabs keep the array order, since nothing here sorts by
 * ORDER.
 */
package general.retrofit;

import java.util.List;

public class VasAndContractRenewal_Info {

    private MOBILEVASPAGEBean MOBILE_VAS_PAGE;

    public MOBILEVASPAGEBean getMOBILE_VAS_PAGE() {
        return MOBILE_VAS_PAGE;
    }

    public void setMOBILE_VAS_PAGE(MOBILEVASPAGEBean MOBILE_VAS_PAGE) {
        this.MOBILE_VAS_PAGE = MOBILE_VAS_PAGE;
    }

    public static class MOBILEVASPAGEBean {

        private List<TABBean> TAB;

        public List<TABBean> getTAB() {
            return TAB;
        }

        public void setTAB(List<TABBean> TAB) {
            this.TAB = TAB;
        }

        public static class TABBean {

            private String NAME;
            /**
             * Kept as text, so callers compare its string value rather than read a boolean.
             */
            private String NEEDLOGIN;

            public String getNAME() {
                return NAME;
            }

            public String getNEEDLOGIN() {
                return NEEDLOGIN;
            }

            public int getORDER() {
                return ORDER;
            }

            public String getURL() {
                return URL;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public void setNEEDLOGIN(String NEEDLOGIN) {
                this.NEEDLOGIN = NEEDLOGIN;
            }

            public void setORDER(int ORDER) {
                this.ORDER = ORDER;
            }

            public void setURL(String URL) {
                this.URL = URL;
            }
            private String URL;
            /**
             * Primitive int, so a tab with no ORDER key gets 0; placing these fields after the
             * accessors changes nothing for Java or JSON binding.
             */
            private int ORDER;


        }
    }
}
