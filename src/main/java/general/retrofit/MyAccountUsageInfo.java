/*
 * Holds an account usage reply as a tree of plain mutable beans: the outer object carries a usage
 * block, a status block of error code, paired En and Zh messages, remark and time, and one
 * statement string. The usage block fans out into a transaction part, five package flags, a list
 * of display items, billing dates and a table of unbilled usage counters. No method computes or
 * checks anything; each getter hands back its field and each setter overwrites it. Callers walk
 * the tree with chained getters, and any link may be null because reference fields start null and
 * setters accept null.
 */
package general.retrofit;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists; a fresh instance has
 * all three fields null until the setters run, and a reader must check each before calling into
 * it.
 */
public class MyAccountUsageInfo {

    /**
     * Entry point of the usage detail; a chain such as getDataUsageSmDTO().getDataPackageSmDTO()
     * throws NullPointerException at the first link that was never set.
     */
    private MyAccountUsageInfo.DataUsageSmDTOBean dataUsageSmDTO;
    /**
     * Status part of the reply, held apart from the usage data; nothing here stops one from being
     * set while the other stays null.
     */
    private MyAccountUsageInfo.ReturnDtoBean returnDto;
    /**
     * Plain text at the top level rather than inside the usage block; no format or length is
     * checked when it is stored.
     */
    private String secondaryUsageStatement;

    /**
     * Returns the held reference itself, not a copy, so changes made through the returned object
     * show up in this instance too.
     */
    public MyAccountUsageInfo.DataUsageSmDTOBean getDataUsageSmDTO() {
        return dataUsageSmDTO;
    }

    /**
     * Returns null when no status was stored, so a caller reading the error code has to test this
     * result before calling getErrCode.
     */
    public MyAccountUsageInfo.ReturnDtoBean getReturnDto() {
        return returnDto;
    }

    public String getSecondaryUsageStatement() {
        return secondaryUsageStatement;
    }

    /**
     * Replaces the whole usage block in one step; a null argument is stored as is, and the earlier
     * block is dropped from this instance rather than merged.
     */
    public void setDataUsageSmDTO(MyAccountUsageInfo.DataUsageSmDTOBean dataUsageSmDTO) {
        this.dataUsageSmDTO = dataUsageSmDTO;
    }

    public void setReturnDto(MyAccountUsageInfo.ReturnDtoBean returnDto) {
        this.returnDto = returnDto;
    }

    public void setSecondaryUsageStatement(String secondaryUsageStatement) {
        this.secondaryUsageStatement = secondaryUsageStatement;
    }

    /**
     * Static nested class, so it can be created without an outer instance, as new
     * MyAccountUsageInfo.DataUsageSmDTOBean(); each of its five fields starts null.
     */
    public static class DataUsageSmDTOBean {

        /**
         * The fully qualified nested type names used in these declarations mean the same types as
         * the short names would inside this class.
         */
        private MyAccountUsageInfo.DataUsageSmDTOBean.AbcTransactionSmDTOBean abcTransactionSmDTO;
        private MyAccountUsageInfo.DataUsageSmDTOBean.DataPackageSmDTOBean dataPackageSmDTO;
        /**
         * List of display items kept in whatever order the setter received; each item carries its
         * own displayOrder, and nothing in this class sorts by it.
         */
        private List<MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean> displayServiceItemSmDTOList;
        /**
         * Billing period values, held as strings together with an account number in their own
         * nested bean.
         */
        private MyAccountUsageInfo.DataUsageSmDTOBean.NextBillDateSmDTOBean nextBillDateSmDTO;
        /**
         * Counters that sit outside the display item list, laid out as flat fields rather than a
         * collection.
         */
        private MyAccountUsageInfo.DataUsageSmDTOBean.OtherUnbilledUsageSmDTOBean otherUnbilledUsageSmDTO;

        /**
         * Returns null until setAbcTransactionSmDTO runs, so reading isIsABC through this chain
         * needs that check first.
         */
        public MyAccountUsageInfo.DataUsageSmDTOBean.AbcTransactionSmDTOBean getAbcTransactionSmDTO() {
            return abcTransactionSmDTO;
        }

        public MyAccountUsageInfo.DataUsageSmDTOBean.DataPackageSmDTOBean getDataPackageSmDTO() {
            return dataPackageSmDTO;
        }

        /**
         * Returns the live list, so adding or removing through it changes this bean's contents; a
         * null result means the setter was never called or was given null, which differs from an
         * empty list.
         */
        public List<MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean> getDisplayServiceItemSmDTOList() {
            return displayServiceItemSmDTOList;
        }

        /**
         * Chaining on to getNextBillDate() needs a null check on this result first, since the date
         * bean is only present once set.
         */
        public MyAccountUsageInfo.DataUsageSmDTOBean.NextBillDateSmDTOBean getNextBillDateSmDTO() {
            return nextBillDateSmDTO;
        }

        public MyAccountUsageInfo.DataUsageSmDTOBean.OtherUnbilledUsageSmDTOBean getOtherUnbilledUsageSmDTO() {
            return otherUnbilledUsageSmDTO;
        }

        public void setAbcTransactionSmDTO(MyAccountUsageInfo.DataUsageSmDTOBean.AbcTransactionSmDTOBean abcTransactionSmDTO) {
            this.abcTransactionSmDTO = abcTransactionSmDTO;
        }

        public void setDataPackageSmDTO(MyAccountUsageInfo.DataUsageSmDTOBean.DataPackageSmDTOBean dataPackageSmDTO) {
            this.dataPackageSmDTO = dataPackageSmDTO;
        }

        /**
         * Stores the caller's list reference without copying, so later changes the caller makes to
         * that list are visible here as well.
         */
        public void setDisplayServiceItemSmDTOList(List<MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean> displayServiceItemSmDTOList) {
            this.displayServiceItemSmDTOList = displayServiceItemSmDTOList;
        }

        public void setNextBillDateSmDTO(MyAccountUsageInfo.DataUsageSmDTOBean.NextBillDateSmDTOBean nextBillDateSmDTO) {
            this.nextBillDateSmDTO = nextBillDateSmDTO;
        }

        public void setOtherUnbilledUsageSmDTO(MyAccountUsageInfo.DataUsageSmDTOBean.OtherUnbilledUsageSmDTOBean otherUnbilledUsageSmDTO) {
            this.otherUnbilledUsageSmDTO = otherUnbilledUsageSmDTO;
        }

        /**
         * Groups an untyped history list with a flag, two forms of an update time and a total
         * amount; the Abc prefix is used as it stands.
         */
        public static class AbcTransactionSmDTOBean {

            /**
             * Declared as List<?>, so elements can only be read as Object and nothing but null can
             * be added through this type; readers cast each element to the type they expect.
             */
            private List<?> abcTransactionHistoryDTOList;
            /**
             * Primitive boolean that defaults to false, so an instance whose setter never ran
             * reads the same as one explicitly set to false.
             */
            private boolean isABC;
            /**
             * The En and Zh update times are separate fields; setting one leaves the other
             * unchanged, so the two can hold different or missing values.
             */
            private String latestUpdateTimeEn;
            private String latestUpdateTimeZh;
            /**
             * Amount kept as text; any sum or comparison needs parsing first, and no number format
             * is enforced when it is stored.
             */
            private String totalAmt;

            public List<?> getAbcTransactionHistoryDTOList() {
                return abcTransactionHistoryDTOList;
            }

            public String getLatestUpdateTimeEn() {
                return latestUpdateTimeEn;
            }

            public String getLatestUpdateTimeZh() {
                return latestUpdateTimeZh;
            }

            public String getTotalAmt() {
                return totalAmt;
            }

            /**
             * Named isIsABC because the boolean property itself is isABC; under JavaBeans naming
             * the is prefix is added to the property name, pairing this with setIsABC.
             */
            public boolean isIsABC() {
                return isABC;
            }

            public void setAbcTransactionHistoryDTOList(List<?> abcTransactionHistoryDTOList) {
                this.abcTransactionHistoryDTOList = abcTransactionHistoryDTOList;
            }

            public void setIsABC(boolean isABC) {
                this.isABC = isABC;
            }

            public void setLatestUpdateTimeEn(String latestUpdateTimeEn) {
                this.latestUpdateTimeEn = latestUpdateTimeEn;
            }

            public void setLatestUpdateTimeZh(String latestUpdateTimeZh) {
                this.latestUpdateTimeZh = latestUpdateTimeZh;
            }

            public void setTotalAmt(String totalAmt) {
                this.totalAmt = totalAmt;
            }
        }

        /**
         * Five independent yes-or-no switches with no rule tying them together, so any mix, all
         * true or all false included, can be stored.
         */
        public static class DataPackageSmDTOBean {

            /**
             * Every flag starts false, and false cannot be told apart from never set, so a missing
             * value always reads as off.
             */
            private boolean capacity;
            private boolean piggyBank;
            private boolean rollover;
            private boolean speed;
            private boolean studentPlan;

            /**
             * Uses the is prefix that JavaBeans allows for primitive boolean getters, so the bean
             * property is named capacity.
             */
            public boolean isCapacity() {
                return capacity;
            }

            public boolean isPiggyBank() {
                return piggyBank;
            }

            public boolean isRollover() {
                return rollover;
            }

            public boolean isSpeed() {
                return speed;
            }

            public boolean isStudentPlan() {
                return studentPlan;
            }

            public void setCapacity(boolean capacity) {
                this.capacity = capacity;
            }

            public void setPiggyBank(boolean piggyBank) {
                this.piggyBank = piggyBank;
            }

            public void setRollover(boolean rollover) {
                this.rollover = rollover;
            }

            public void setSpeed(boolean speed) {
                this.speed = speed;
            }

            public void setStudentPlan(boolean studentPlan) {
                this.studentPlan = studentPlan;
            }
        }

        /**
         * Holds an account number and three dates, all as text, so no ordering between start,
         * cutoff and next date is parsed or checked.
         */
        public static class NextBillDateSmDTOBean {

            /**
             * Kept as a String, which keeps any leading zeros a numeric type would drop; for
             * example "00123" stays five characters.
             */
            private String acctNum;
            private String cutoffBillDate;
            private String nextBillDate;
            private String startBillDate;

            public String getAcctNum() {
                return acctNum;
            }

            public String getCutoffBillDate() {
                return cutoffBillDate;
            }

            public String getNextBillDate() {
                return nextBillDate;
            }

            public String getStartBillDate() {
                return startBillDate;
            }

            public void setAcctNum(String acctNum) {
                this.acctNum = acctNum;
            }

            public void setCutoffBillDate(String cutoffBillDate) {
                this.cutoffBillDate = cutoffBillDate;
            }

            public void setNextBillDate(String nextBillDate) {
                this.nextBillDate = nextBillDate;
            }

            public void setStartBillDate(String startBillDate) {
                this.startBillDate = startBillDate;
            }
        }

        /**
         * Table of counters stored as sixty-five flat string fields: one date for the whole table,
         * one lone indicator, and twenty-one triples of entitlement, unit and usage. There is no
         * map or loop, so adding a service means adding three fields and six accessors by hand.
         */
        public static class OtherUnbilledUsageSmDTOBean {

            /**
             * A single date covers all twenty-one triples below; nothing records a separate date
             * per service.
             */
            private String asOfDate;
            /**
             * First triple; entitlement, unit and usage are independent strings, so a reader
             * combines them itself, and nothing keeps the unit in step with the two amounts.
             */
            private String emailEntitlement;
            private String emailUnit;
            private String emailUsage;
            private String iddVideoEntitlement;
            private String iddVideoUnit;
            private String iddVideoUsage;
            private String iddVoiceEntitlement;
            private String iddVoiceUnit;
            private String iddVoiceUsage;
            private String localBBEntitlement;
            private String localBBUnit;
            private String localBBUsage;
            /**
             * Inter and Intra variants of local MMS, SMS, video and voice are separate triples;
             * nothing here adds them into a combined local figure.
             */
            private String localMMSInterEntitlement;
            private String localMMSInterUnit;
            private String localMMSInterUsage;
            private String localMMSIntraEntitlement;
            private String localMMSIntraUnit;
            private String localMMSIntraUsage;
            private String localSMSInterEntitlement;
            private String localSMSInterUnit;
            private String localSMSInterUsage;
            private String localSMSIntraEntitlement;
            private String localSMSIntraUnit;
            private String localSMSIntraUsage;
            private String localVideoInterEntitlement;
            private String localVideoInterUnit;
            private String localVideoInterUsage;
            private String localVideoIntraEntitlement;
            private String localVideoIntraUnit;
            private String localVideoIntraUsage;
            private String localVoiceInterEntitlement;
            private String localVoiceInterUnit;
            private String localVoiceInterUsage;
            private String localVoiceIntraEntitlement;
            private String localVoiceIntraUnit;
            private String localVoiceIntraUsage;
            /**
             * Off-peak and peak voice triples sit beside the Inter and Intra voice triples, with
             * no rule here about which set a reader should prefer.
             */
            private String localVoiceOffPeakEntitlement;
            private String localVoiceOffPeakUnit;
            private String localVoiceOffPeakUsage;
            private String localVoicePeakEntitlement;
            /**
             * The one field in the table without unit and usage partners; it is stored as text and
             * its allowed values are not checked here.
             */
            private String localVoicePeakOffpeakBasedInd;
            private String localVoicePeakUnit;
            private String localVoicePeakUsage;
            /**
             * The triples continue with names used as they stand, each following the same
             * entitlement, unit, usage pattern.
             */
            private String moovEntitlement;
            private String moovUnit;
            private String moovUsage;
            private String nowSportsEntitlement;
            private String nowSportsUnit;
            private String nowSportsUsage;
            private String nowTVEntitlement;
            private String nowTVUnit;
            private String nowTVUsage;
            private String overseasMMSEntitlement;
            private String overseasMMSUnit;
            private String overseasMMSUsage;
            private String overseasSMSEntitlement;
            private String overseasSMSUnit;
            private String overseasSMSUsage;
            /**
             * The last two triples close the table; like the rest, each string is stored exactly
             * as received, empty or null included.
             */
            private String roamBBEntitlement;
            private String roamBBUnit;
            private String roamBBUsage;
            private String roamSMSEntitlement;
            private String roamSMSUnit;
            private String roamSMSUsage;

            /**
             * Like every accessor in this class, returns the stored string unchanged, or null when
             * its setter never ran.
             */
            public String getAsOfDate() {
                return asOfDate;
            }

            public String getEmailEntitlement() {
                return emailEntitlement;
            }

            public String getEmailUnit() {
                return emailUnit;
            }

            public String getEmailUsage() {
                return emailUsage;
            }

            public String getIddVideoEntitlement() {
                return iddVideoEntitlement;
            }

            public String getIddVideoUnit() {
                return iddVideoUnit;
            }

            public String getIddVideoUsage() {
                return iddVideoUsage;
            }

            public String getIddVoiceEntitlement() {
                return iddVoiceEntitlement;
            }

            public String getIddVoiceUnit() {
                return iddVoiceUnit;
            }

            public String getIddVoiceUsage() {
                return iddVoiceUsage;
            }

            public String getLocalBBEntitlement() {
                return localBBEntitlement;
            }

            public String getLocalBBUnit() {
                return localBBUnit;
            }

            public String getLocalBBUsage() {
                return localBBUsage;
            }

            public String getLocalMMSInterEntitlement() {
                return localMMSInterEntitlement;
            }

            public String getLocalMMSInterUnit() {
                return localMMSInterUnit;
            }

            public String getLocalMMSInterUsage() {
                return localMMSInterUsage;
            }

            public String getLocalMMSIntraEntitlement() {
                return localMMSIntraEntitlement;
            }

            public String getLocalMMSIntraUnit() {
                return localMMSIntraUnit;
            }

            public String getLocalMMSIntraUsage() {
                return localMMSIntraUsage;
            }

            public String getLocalSMSInterEntitlement() {
                return localSMSInterEntitlement;
            }

            public String getLocalSMSInterUnit() {
                return localSMSInterUnit;
            }

            public String getLocalSMSInterUsage() {
                return localSMSInterUsage;
            }

            public String getLocalSMSIntraEntitlement() {
                return localSMSIntraEntitlement;
            }

            public String getLocalSMSIntraUnit() {
                return localSMSIntraUnit;
            }

            public String getLocalSMSIntraUsage() {
                return localSMSIntraUsage;
            }

            public String getLocalVideoInterEntitlement() {
                return localVideoInterEntitlement;
            }

            public String getLocalVideoInterUnit() {
                return localVideoInterUnit;
            }

            public String getLocalVideoInterUsage() {
                return localVideoInterUsage;
            }

            public String getLocalVideoIntraEntitlement() {
                return localVideoIntraEntitlement;
            }

            public String getLocalVideoIntraUnit() {
                return localVideoIntraUnit;
            }

            public String getLocalVideoIntraUsage() {
                return localVideoIntraUsage;
            }

            public String getLocalVoiceInterEntitlement() {
                return localVoiceInterEntitlement;
            }

            public String getLocalVoiceInterUnit() {
                return localVoiceInterUnit;
            }

            public String getLocalVoiceInterUsage() {
                return localVoiceInterUsage;
            }

            public String getLocalVoiceIntraEntitlement() {
                return localVoiceIntraEntitlement;
            }

            public String getLocalVoiceIntraUnit() {
                return localVoiceIntraUnit;
            }

            public String getLocalVoiceIntraUsage() {
                return localVoiceIntraUsage;
            }

            public String getLocalVoiceOffPeakEntitlement() {
                return localVoiceOffPeakEntitlement;
            }

            public String getLocalVoiceOffPeakUnit() {
                return localVoiceOffPeakUnit;
            }

            public String getLocalVoiceOffPeakUsage() {
                return localVoiceOffPeakUsage;
            }

            public String getLocalVoicePeakEntitlement() {
                return localVoicePeakEntitlement;
            }

            /**
             * Returns the lone indicator; reading it says nothing by itself about whether the peak
             * or off-peak triples were set.
             */
            public String getLocalVoicePeakOffpeakBasedInd() {
                return localVoicePeakOffpeakBasedInd;
            }

            public String getLocalVoicePeakUnit() {
                return localVoicePeakUnit;
            }

            public String getLocalVoicePeakUsage() {
                return localVoicePeakUsage;
            }

            public String getMoovEntitlement() {
                return moovEntitlement;
            }

            public String getMoovUnit() {
                return moovUnit;
            }

            public String getMoovUsage() {
                return moovUsage;
            }

            public String getNowSportsEntitlement() {
                return nowSportsEntitlement;
            }

            public String getNowSportsUnit() {
                return nowSportsUnit;
            }

            public String getNowSportsUsage() {
                return nowSportsUsage;
            }

            public String getNowTVEntitlement() {
                return nowTVEntitlement;
            }

            public String getNowTVUnit() {
                return nowTVUnit;
            }

            public String getNowTVUsage() {
                return nowTVUsage;
            }

            public String getOverseasMMSEntitlement() {
                return overseasMMSEntitlement;
            }

            public String getOverseasMMSUnit() {
                return overseasMMSUnit;
            }

            public String getOverseasMMSUsage() {
                return overseasMMSUsage;
            }

            public String getOverseasSMSEntitlement() {
                return overseasSMSEntitlement;
            }

            public String getOverseasSMSUnit() {
                return overseasSMSUnit;
            }

            public String getOverseasSMSUsage() {
                return overseasSMSUsage;
            }

            public String getRoamBBEntitlement() {
                return roamBBEntitlement;
            }

            public String getRoamBBUnit() {
                return roamBBUnit;
            }

            public String getRoamBBUsage() {
                return roamBBUsage;
            }

            public String getRoamSMSEntitlement() {
                return roamSMSEntitlement;
            }

            public String getRoamSMSUnit() {
                return roamSMSUnit;
            }

            public String getRoamSMSUsage() {
                return roamSMSUsage;
            }

            /**
             * Setters here accept any string, null or empty included, and never touch the other
             * two fields of the same triple.
             */
            public void setAsOfDate(String asOfDate) {
                this.asOfDate = asOfDate;
            }

            public void setEmailEntitlement(String emailEntitlement) {
                this.emailEntitlement = emailEntitlement;
            }

            public void setEmailUnit(String emailUnit) {
                this.emailUnit = emailUnit;
            }

            public void setEmailUsage(String emailUsage) {
                this.emailUsage = emailUsage;
            }

            public void setIddVideoEntitlement(String iddVideoEntitlement) {
                this.iddVideoEntitlement = iddVideoEntitlement;
            }

            public void setIddVideoUnit(String iddVideoUnit) {
                this.iddVideoUnit = iddVideoUnit;
            }

            public void setIddVideoUsage(String iddVideoUsage) {
                this.iddVideoUsage = iddVideoUsage;
            }

            public void setIddVoiceEntitlement(String iddVoiceEntitlement) {
                this.iddVoiceEntitlement = iddVoiceEntitlement;
            }

            public void setIddVoiceUnit(String iddVoiceUnit) {
                this.iddVoiceUnit = iddVoiceUnit;
            }

            public void setIddVoiceUsage(String iddVoiceUsage) {
                this.iddVoiceUsage = iddVoiceUsage;
            }

            public void setLocalBBEntitlement(String localBBEntitlement) {
                this.localBBEntitlement = localBBEntitlement;
            }

            public void setLocalBBUnit(String localBBUnit) {
                this.localBBUnit = localBBUnit;
            }

            public void setLocalBBUsage(String localBBUsage) {
                this.localBBUsage = localBBUsage;
            }

            public void setLocalMMSInterEntitlement(String localMMSInterEntitlement) {
                this.localMMSInterEntitlement = localMMSInterEntitlement;
            }

            public void setLocalMMSInterUnit(String localMMSInterUnit) {
                this.localMMSInterUnit = localMMSInterUnit;
            }

            public void setLocalMMSInterUsage(String localMMSInterUsage) {
                this.localMMSInterUsage = localMMSInterUsage;
            }

            public void setLocalMMSIntraEntitlement(String localMMSIntraEntitlement) {
                this.localMMSIntraEntitlement = localMMSIntraEntitlement;
            }

            public void setLocalMMSIntraUnit(String localMMSIntraUnit) {
                this.localMMSIntraUnit = localMMSIntraUnit;
            }

            public void setLocalMMSIntraUsage(String localMMSIntraUsage) {
                this.localMMSIntraUsage = localMMSIntraUsage;
            }

            public void setLocalSMSInterEntitlement(String localSMSInterEntitlement) {
                this.localSMSInterEntitlement = localSMSInterEntitlement;
            }

            public void setLocalSMSInterUnit(String localSMSInterUnit) {
                this.localSMSInterUnit = localSMSInterUnit;
            }

            public void setLocalSMSInterUsage(String localSMSInterUsage) {
                this.localSMSInterUsage = localSMSInterUsage;
            }

            public void setLocalSMSIntraEntitlement(String localSMSIntraEntitlement) {
                this.localSMSIntraEntitlement = localSMSIntraEntitlement;
            }

            public void setLocalSMSIntraUnit(String localSMSIntraUnit) {
                this.localSMSIntraUnit = localSMSIntraUnit;
            }

            public void setLocalSMSIntraUsage(String localSMSIntraUsage) {
                this.localSMSIntraUsage = localSMSIntraUsage;
            }

            public void setLocalVideoInterEntitlement(String localVideoInterEntitlement) {
                this.localVideoInterEntitlement = localVideoInterEntitlement;
            }

            public void setLocalVideoInterUnit(String localVideoInterUnit) {
                this.localVideoInterUnit = localVideoInterUnit;
            }

            public void setLocalVideoInterUsage(String localVideoInterUsage) {
                this.localVideoInterUsage = localVideoInterUsage;
            }

            public void setLocalVideoIntraEntitlement(String localVideoIntraEntitlement) {
                this.localVideoIntraEntitlement = localVideoIntraEntitlement;
            }

            public void setLocalVideoIntraUnit(String localVideoIntraUnit) {
                this.localVideoIntraUnit = localVideoIntraUnit;
            }

            public void setLocalVideoIntraUsage(String localVideoIntraUsage) {
                this.localVideoIntraUsage = localVideoIntraUsage;
            }

            public void setLocalVoiceInterEntitlement(String localVoiceInterEntitlement) {
                this.localVoiceInterEntitlement = localVoiceInterEntitlement;
            }

            public void setLocalVoiceInterUnit(String localVoiceInterUnit) {
                this.localVoiceInterUnit = localVoiceInterUnit;
            }

            public void setLocalVoiceInterUsage(String localVoiceInterUsage) {
                this.localVoiceInterUsage = localVoiceInterUsage;
            }

            public void setLocalVoiceIntraEntitlement(String localVoiceIntraEntitlement) {
                this.localVoiceIntraEntitlement = localVoiceIntraEntitlement;
            }

            public void setLocalVoiceIntraUnit(String localVoiceIntraUnit) {
                this.localVoiceIntraUnit = localVoiceIntraUnit;
            }

            public void setLocalVoiceIntraUsage(String localVoiceIntraUsage) {
                this.localVoiceIntraUsage = localVoiceIntraUsage;
            }

            public void setLocalVoiceOffPeakEntitlement(String localVoiceOffPeakEntitlement) {
                this.localVoiceOffPeakEntitlement = localVoiceOffPeakEntitlement;
            }

            public void setLocalVoiceOffPeakUnit(String localVoiceOffPeakUnit) {
                this.localVoiceOffPeakUnit = localVoiceOffPeakUnit;
            }

            public void setLocalVoiceOffPeakUsage(String localVoiceOffPeakUsage) {
                this.localVoiceOffPeakUsage = localVoiceOffPeakUsage;
            }

            public void setLocalVoicePeakEntitlement(String localVoicePeakEntitlement) {
                this.localVoicePeakEntitlement = localVoicePeakEntitlement;
            }

            public void setLocalVoicePeakOffpeakBasedInd(String localVoicePeakOffpeakBasedInd) {
                this.localVoicePeakOffpeakBasedInd = localVoicePeakOffpeakBasedInd;
            }

            public void setLocalVoicePeakUnit(String localVoicePeakUnit) {
                this.localVoicePeakUnit = localVoicePeakUnit;
            }

            public void setLocalVoicePeakUsage(String localVoicePeakUsage) {
                this.localVoicePeakUsage = localVoicePeakUsage;
            }

            public void setMoovEntitlement(String moovEntitlement) {
                this.moovEntitlement = moovEntitlement;
            }

            public void setMoovUnit(String moovUnit) {
                this.moovUnit = moovUnit;
            }

            public void setMoovUsage(String moovUsage) {
                this.moovUsage = moovUsage;
            }

            public void setNowSportsEntitlement(String nowSportsEntitlement) {
                this.nowSportsEntitlement = nowSportsEntitlement;
            }

            public void setNowSportsUnit(String nowSportsUnit) {
                this.nowSportsUnit = nowSportsUnit;
            }

            public void setNowSportsUsage(String nowSportsUsage) {
                this.nowSportsUsage = nowSportsUsage;
            }

            public void setNowTVEntitlement(String nowTVEntitlement) {
                this.nowTVEntitlement = nowTVEntitlement;
            }

            public void setNowTVUnit(String nowTVUnit) {
                this.nowTVUnit = nowTVUnit;
            }

            public void setNowTVUsage(String nowTVUsage) {
                this.nowTVUsage = nowTVUsage;
            }

            public void setOverseasMMSEntitlement(String overseasMMSEntitlement) {
                this.overseasMMSEntitlement = overseasMMSEntitlement;
            }

            public void setOverseasMMSUnit(String overseasMMSUnit) {
                this.overseasMMSUnit = overseasMMSUnit;
            }

            public void setOverseasMMSUsage(String overseasMMSUsage) {
                this.overseasMMSUsage = overseasMMSUsage;
            }

            public void setOverseasSMSEntitlement(String overseasSMSEntitlement) {
                this.overseasSMSEntitlement = overseasSMSEntitlement;
            }

            public void setOverseasSMSUnit(String overseasSMSUnit) {
                this.overseasSMSUnit = overseasSMSUnit;
            }

            public void setOverseasSMSUsage(String overseasSMSUsage) {
                this.overseasSMSUsage = overseasSMSUsage;
            }

            public void setRoamBBEntitlement(String roamBBEntitlement) {
                this.roamBBEntitlement = roamBBEntitlement;
            }

            public void setRoamBBUnit(String roamBBUnit) {
                this.roamBBUnit = roamBBUnit;
            }

            public void setRoamBBUsage(String roamBBUsage) {
                this.roamBBUsage = roamBBUsage;
            }

            public void setRoamSMSEntitlement(String roamSMSEntitlement) {
                this.roamSMSEntitlement = roamSMSEntitlement;
            }

            public void setRoamSMSUnit(String roamSMSUnit) {
                this.roamSMSUnit = roamSMSUnit;
            }

            public void setRoamSMSUsage(String roamSMSUsage) {
                this.roamSMSUsage = roamSMSUsage;
            }
        }

        /**
         * One display row: paired Chi and Eng dates and titles, flags held as strings, an order
         * number, two untyped or text extras, and four nested parts for rollover, top-up quota, a
         * usage bar and usage text.
         */
        public static class DisplayServiceItemSmDTOListBean {

            /**
             * Yes-or-no style values here are Strings rather than booleans, so null, an empty
             * string and any given text are three different states and callers must compare text.
             */
            private String allowTopup;
            /**
             * The Chi and Eng forms of the date are independent; setting one leaves the other as
             * it was.
             */
            private String asOfDateChi;
            private String asOfDateEng;
            /**
             * Primitive int, so an item whose order was never set reads 0; if callers sort by it,
             * such an item comes before one set to 2.
             */
            private int displayOrder;
            /**
             * Typed List<?>, so elements come back as Object and only null can be added through
             * this type.
             */
            private List<?> globalUsageDescriptionDTO;
            private String otherVAS;
            private String planType;
            private String region;
            /**
             * Rollover details stay null unless set, even when other parts of the same item are
             * present.
             */
            private MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.RolloverVASDTOBean rolloverVASDTO;
            private String serviceType;
            /**
             * Two separate visibility values; nothing ties show to showInMainPage, so one can be
             * set and the other left null.
             */
            private String show;
            private String showInMainPage;
            /**
             * Two title levels in two forms make four independent strings, each of which may be
             * missing on its own.
             */
            private String titleLevel1Chi;
            private String titleLevel1Eng;
            private String titleLevel2Chi;
            private String titleLevel2Eng;
            /**
             * Text kept beside allowTopup and topupQuotaDTO with no check that those three agree.
             */
            private String topupMessage;
            private MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.TopupQuotaDTOBean topupQuotaDTO;
            private MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.UsageBarDTOBean usageBarDTO;
            private MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.UsageDescriptionDTOBean usageDescriptionDTO;
            /**
             * Stored as text with serviceType and planType; none of the three is checked against
             * the others.
             */
            private String usageType;

            public String getAllowTopup() {
                return allowTopup;
            }

            public String getAsOfDateChi() {
                return asOfDateChi;
            }

            public String getAsOfDateEng() {
                return asOfDateEng;
            }

            /**
             * Returns 0 for an item whose order was never set, the same as one set to 0.
             */
            public int getDisplayOrder() {
                return displayOrder;
            }

            /**
             * Returns the live list, so each element comes back as Object and changes through it
             * affect this item.
             */
            public List<?> getGlobalUsageDescriptionDTO() {
                return globalUsageDescriptionDTO;
            }

            public String getOtherVAS() {
                return otherVAS;
            }

            public String getPlanType() {
                return planType;
            }

            public String getRegion() {
                return region;
            }

            /**
             * Returns null unless a rollover bean was stored, so reading getDuration through it
             * needs a check first.
             */
            public MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.RolloverVASDTOBean getRolloverVASDTO() {
                return rolloverVASDTO;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getShow() {
                return show;
            }

            public String getShowInMainPage() {
                return showInMainPage;
            }

            public String getTitleLevel1Chi() {
                return titleLevel1Chi;
            }

            public String getTitleLevel1Eng() {
                return titleLevel1Eng;
            }

            public String getTitleLevel2Chi() {
                return titleLevel2Chi;
            }

            public String getTitleLevel2Eng() {
                return titleLevel2Eng;
            }

            public String getTopupMessage() {
                return topupMessage;
            }

            public MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.TopupQuotaDTOBean getTopupQuotaDTO() {
                return topupQuotaDTO;
            }

            public MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.UsageBarDTOBean getUsageBarDTO() {
                return usageBarDTO;
            }

            public MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.UsageDescriptionDTOBean getUsageDescriptionDTO() {
                return usageDescriptionDTO;
            }

            public String getUsageType() {
                return usageType;
            }

            public void setAllowTopup(String allowTopup) {
                this.allowTopup = allowTopup;
            }

            public void setAsOfDateChi(String asOfDateChi) {
                this.asOfDateChi = asOfDateChi;
            }

            public void setAsOfDateEng(String asOfDateEng) {
                this.asOfDateEng = asOfDateEng;
            }

            public void setDisplayOrder(int displayOrder) {
                this.displayOrder = displayOrder;
            }

            public void setGlobalUsageDescriptionDTO(List<?> globalUsageDescriptionDTO) {
                this.globalUsageDescriptionDTO = globalUsageDescriptionDTO;
            }

            public void setOtherVAS(String otherVAS) {
                this.otherVAS = otherVAS;
            }

            public void setPlanType(String planType) {
                this.planType = planType;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            /**
             * Stores the reference without copying; later changes to the passed bean show through
             * this item.
             */
            public void setRolloverVASDTO(MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.RolloverVASDTOBean rolloverVASDTO) {
                this.rolloverVASDTO = rolloverVASDTO;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public void setShow(String show) {
                this.show = show;
            }

            public void setShowInMainPage(String showInMainPage) {
                this.showInMainPage = showInMainPage;
            }

            public void setTitleLevel1Chi(String titleLevel1Chi) {
                this.titleLevel1Chi = titleLevel1Chi;
            }

            public void setTitleLevel1Eng(String titleLevel1Eng) {
                this.titleLevel1Eng = titleLevel1Eng;
            }

            public void setTitleLevel2Chi(String titleLevel2Chi) {
                this.titleLevel2Chi = titleLevel2Chi;
            }

            public void setTitleLevel2Eng(String titleLevel2Eng) {
                this.titleLevel2Eng = titleLevel2Eng;
            }

            public void setTopupMessage(String topupMessage) {
                this.topupMessage = topupMessage;
            }

            public void setTopupQuotaDTO(MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.TopupQuotaDTOBean topupQuotaDTO) {
                this.topupQuotaDTO = topupQuotaDTO;
            }

            public void setUsageBarDTO(MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.UsageBarDTOBean usageBarDTO) {
                this.usageBarDTO = usageBarDTO;
            }

            public void setUsageDescriptionDTO(MyAccountUsageInfo.DataUsageSmDTOBean.DisplayServiceItemSmDTOListBean.UsageDescriptionDTOBean usageDescriptionDTO) {
                this.usageDescriptionDTO = usageDescriptionDTO;
            }

            public void setUsageType(String usageType) {
                this.usageType = usageType;
            }

            /**
             * Six strings for a rollover entry; the start and end dates are text, so nothing
             * checks that start is not after end.
             */
            public static class RolloverVASDTOBean {

                /**
                 * Duration and unit are separate strings; a reader pairs them, and changing the
                 * unit does not rescale the duration.
                 */
                private String duration;
                private String effEndDate;
                private String effStartDate;
                /**
                 * Identifiers kept as text exactly as stored, with no format or length check.
                 */
                private String ocID;
                private String prodCd;
                private String unit;

                public String getDuration() {
                    return duration;
                }

                public String getEffEndDate() {
                    return effEndDate;
                }

                public String getEffStartDate() {
                    return effStartDate;
                }

                public String getOcID() {
                    return ocID;
                }

                public String getProdCd() {
                    return prodCd;
                }

                public String getUnit() {
                    return unit;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setEffEndDate(String effEndDate) {
                    this.effEndDate = effEndDate;
                }

                public void setEffStartDate(String effStartDate) {
                    this.effStartDate = effStartDate;
                }

                public void setOcID(String ocID) {
                    this.ocID = ocID;
                }

                public void setProdCd(String prodCd) {
                    this.prodCd = prodCd;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }
            }

            /**
             * Quota description with one numeric field; the other five are text.
             */
            public static class TopupQuotaDTOBean {

                private String displayNameInEnglish;
                /**
                 * An int, so the largest value is 2,147,483,647; a caller that multiplies it by
                 * 1024 in int arithmetic wraps once the value passes 2,097,151, so such a
                 * conversion needs long. It reads 0 when never set.
                 */
                private int initialQuotaInKB;
                private String pcrfServiceName;
                private String pcrfServiceType;
                /**
                 * Validity period kept as text, with no unit or parsing applied here.
                 */
                private String quotaValidityPeriod;
                private String topupQuotaName;

                public String getDisplayNameInEnglish() {
                    return displayNameInEnglish;
                }

                public int getInitialQuotaInKB() {
                    return initialQuotaInKB;
                }

                public String getPcrfServiceName() {
                    return pcrfServiceName;
                }

                public String getPcrfServiceType() {
                    return pcrfServiceType;
                }

                public String getQuotaValidityPeriod() {
                    return quotaValidityPeriod;
                }

                public String getTopupQuotaName() {
                    return topupQuotaName;
                }

                public void setDisplayNameInEnglish(String displayNameInEnglish) {
                    this.displayNameInEnglish = displayNameInEnglish;
                }

                public void setInitialQuotaInKB(int initialQuotaInKB) {
                    this.initialQuotaInKB = initialQuotaInKB;
                }

                public void setPcrfServiceName(String pcrfServiceName) {
                    this.pcrfServiceName = pcrfServiceName;
                }

                public void setPcrfServiceType(String pcrfServiceType) {
                    this.pcrfServiceType = pcrfServiceType;
                }

                public void setQuotaValidityPeriod(String quotaValidityPeriod) {
                    this.quotaValidityPeriod = quotaValidityPeriod;
                }

                public void setTopupQuotaName(String topupQuotaName) {
                    this.topupQuotaName = topupQuotaName;
                }
            }

            /**
             * Holds a bar percentage twice, as an int and as a String, plus three colour channels
             * and a show flag; no method derives one form from the other.
             */
            public static class UsageBarDTOBean {

                /**
                 * Not clamped; setBarPercent(150) or setBarPercent(-5) is stored as given, so a
                 * drawing caller must bound the value, for example to 0..100.
                 */
                private int barPercent;
                /**
                 * Kept apart from barPercent; after setBarPercent(40) this string still holds
                 * whatever it held before, so the two can disagree.
                 */
                private String barPercentStr;
                /**
                 * Channels are separate ints stored as given, so 300 stays 300, and any channel
                 * never set reads 0; a bar with no colour set reads 0, 0, 0.
                 */
                private int colorB;
                private int colorG;
                private int colorR;
                /**
                 * Text rather than boolean, so callers test its content, and null means it was
                 * never set.
                 */
                private String showBar;

                /**
                 * Returns the int form only; the String form has to be read separately through
                 * getBarPercentStr.
                 */
                public int getBarPercent() {
                    return barPercent;
                }

                public String getBarPercentStr() {
                    return barPercentStr;
                }

                public int getColorB() {
                    return colorB;
                }

                public int getColorG() {
                    return colorG;
                }

                public int getColorR() {
                    return colorR;
                }

                public String getShowBar() {
                    return showBar;
                }

                public void setBarPercent(int barPercent) {
                    this.barPercent = barPercent;
                }

                public void setBarPercentStr(String barPercentStr) {
                    this.barPercentStr = barPercentStr;
                }

                public void setColorB(int colorB) {
                    this.colorB = colorB;
                }

                public void setColorG(int colorG) {
                    this.colorG = colorG;
                }

                public void setColorR(int colorR) {
                    this.colorR = colorR;
                }

                public void setShowBar(String showBar) {
                    this.showBar = showBar;
                }
            }

            /**
             * Fifteen string fields describing usage: entitlement amounts, carry-forward values,
             * consumed and remaining quota, a warning flag, and two text lines in each of the Chi
             * and Eng forms.
             */
            public static class UsageDescriptionDTOBean {

                /**
                 * Basic, add-on and total entitlements are separate strings and the class keeps no
                 * sum rule; basic 10 and add-on 2 can sit beside a total of 15.
                 */
                private String addOnEntitlement;
                private String addOnMaxCarryFwd;
                private String basicEntitlement;
                /**
                 * Carried-forward data is held next to maxCarryFwd and addOnMaxCarryFwd, with no
                 * check that it stays within either limit.
                 */
                private String dataCarriedFwd;
                private String displayEntitlement;
                private String maxCarryFwd;
                /**
                 * Consumed, remaining and self-consumed quota are independent strings; remaining
                 * is stored as given, not computed as an entitlement minus consumed.
                 */
                private String qtaConsumed;
                private String qtaRemaining;
                private String selfQtaConsumed;
                /**
                 * Text flag, so null, empty and any given value are distinct states for a caller
                 * deciding whether to show an icon.
                 */
                private String showWarningIcon;
                /**
                 * Two text lines per form; the second Chi line can be set while the second Eng
                 * line stays null.
                 */
                private String textChi;
                private String textChi2;
                private String textEng;
                private String textEng2;
                private String totalEntitlement;

                public String getAddOnEntitlement() {
                    return addOnEntitlement;
                }

                public String getAddOnMaxCarryFwd() {
                    return addOnMaxCarryFwd;
                }

                public String getBasicEntitlement() {
                    return basicEntitlement;
                }

                public String getDataCarriedFwd() {
                    return dataCarriedFwd;
                }

                public String getDisplayEntitlement() {
                    return displayEntitlement;
                }

                public String getMaxCarryFwd() {
                    return maxCarryFwd;
                }

                /**
                 * Returns the stored text only; no arithmetic happens here, so a reader wanting a
                 * number parses it and must handle null or non-numeric text.
                 */
                public String getQtaConsumed() {
                    return qtaConsumed;
                }

                public String getQtaRemaining() {
                    return qtaRemaining;
                }

                public String getSelfQtaConsumed() {
                    return selfQtaConsumed;
                }

                public String getShowWarningIcon() {
                    return showWarningIcon;
                }

                public String getTextChi() {
                    return textChi;
                }

                public String getTextChi2() {
                    return textChi2;
                }

                public String getTextEng() {
                    return textEng;
                }

                public String getTextEng2() {
                    return textEng2;
                }

                public String getTotalEntitlement() {
                    return totalEntitlement;
                }

                public void setAddOnEntitlement(String addOnEntitlement) {
                    this.addOnEntitlement = addOnEntitlement;
                }

                public void setAddOnMaxCarryFwd(String addOnMaxCarryFwd) {
                    this.addOnMaxCarryFwd = addOnMaxCarryFwd;
                }

                public void setBasicEntitlement(String basicEntitlement) {
                    this.basicEntitlement = basicEntitlement;
                }

                public void setDataCarriedFwd(String dataCarriedFwd) {
                    this.dataCarriedFwd = dataCarriedFwd;
                }

                public void setDisplayEntitlement(String displayEntitlement) {
                    this.displayEntitlement = displayEntitlement;
                }

                public void setMaxCarryFwd(String maxCarryFwd) {
                    this.maxCarryFwd = maxCarryFwd;
                }

                public void setQtaConsumed(String qtaConsumed) {
                    this.qtaConsumed = qtaConsumed;
                }

                public void setQtaRemaining(String qtaRemaining) {
                    this.qtaRemaining = qtaRemaining;
                }

                public void setSelfQtaConsumed(String selfQtaConsumed) {
                    this.selfQtaConsumed = selfQtaConsumed;
                }

                public void setShowWarningIcon(String showWarningIcon) {
                    this.showWarningIcon = showWarningIcon;
                }

                public void setTextChi(String textChi) {
                    this.textChi = textChi;
                }

                public void setTextChi2(String textChi2) {
                    this.textChi2 = textChi2;
                }

                public void setTextEng(String textEng) {
                    this.textEng = textEng;
                }

                public void setTextEng2(String textEng2) {
                    this.textEng2 = textEng2;
                }

                public void setTotalEntitlement(String totalEntitlement) {
                    this.totalEntitlement = totalEntitlement;
                }
            }
        }
    }

    /**
     * Status block of the reply: an error code, En and Zh messages, a remark and a time, all text;
     * being static, it can be created on its own.
     */
    public static class ReturnDtoBean {

        /**
         * Kept as a String, so comparisons are text comparisons; "0" and "00" are different
         * values.
         */
        private String errCode;
        /**
         * The En and Zh messages are separate; nothing maps the code to either message or fills
         * one from the other.
         */
        private String errMsgEn;
        private String errMsgZh;
        private String remark;
        /**
         * Time kept as text, with no parsing or time zone handling applied here.
         */
        private String systemTime;

        /**
         * Returns null when no code was stored, which is distinct from any code text, so callers
         * comparing it should put the constant first or check null.
         */
        public String getErrCode() {
            return errCode;
        }

        public String getErrMsgEn() {
            return errMsgEn;
        }

        public String getErrMsgZh() {
            return errMsgZh;
        }

        public String getRemark() {
            return remark;
        }

        public String getSystemTime() {
            return systemTime;
        }

        /**
         * Stores the code as given, null or empty included, and leaves both messages unchanged.
         */
        public void setErrCode(String errCode) {
            this.errCode = errCode;
        }

        public void setErrMsgEn(String errMsgEn) {
            this.errMsgEn = errMsgEn;
        }

        public void setErrMsgZh(String errMsgZh) {
            this.errMsgZh = errMsgZh;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSystemTime(String systemTime) {
            this.systemTime = systemTime;
        }
    }
}
