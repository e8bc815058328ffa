/*
 * Gson fills this object from the reply body in WebClient.post. Only the sub-response that matches
 * the action is expected, and the other sub-response fields stay null. The nested list holders
 * start with empty lists, and the statistic holder starts with empty Statistic and Chart objects.
 * A reply that omits those keys therefore reads as empty rather than null.
 */
package com.alvonex.cs.CallManager.client.simple;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to one CARequest: a result code (CAMWErrorCode values), the action and a
 * description, and the sub-response of that action, if any.
 */
public class CAResponse {

    /**
     * Compare this against the CAMWErrorCode values, where SUCCESS is 1. A reply with no code
     * leaves 0, which matches none of those constants.
     */
    private int code;
    private String action;
    private String desc;

    private GetCallFilteringProfileResponse getCallFilteringProfileResponse;
    private GetCallSmsForwardStatusResponse getCallSmsForwardStatusResponse;
    /**
     * Black and white list replies share ContactList, and each arrives under its own key.
     */
    private ContactList getBlackListResponse;
    private ContactList getWhiteListResponse;
    private CategoryList getBlackListCategoryResponse;
    private BlockedCallLogs getBlockedCallLogsResponse;
    private LastCalledNumber getLastCalledNumberResponse;
    private BlockedCallStatistic getBlockedCallStatisticResponse;
    private EnableCallForwardResponse enableCallForwardResponse;
    private EnableSMSForwardResponse enableSMSForwardResponse;

    public int getCode() {
        return code;
    }

    /**
     * The only setter in this class, so the code is the one top-level field that can be changed
     * after parsing.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getAction() {
        return action;
    }

    public String getDesc() {
        return desc;
    }

    public GetCallFilteringProfileResponse getGetCallFilteringProfileResponse() {
        return getCallFilteringProfileResponse;
    }

    public GetCallSmsForwardStatusResponse getGetCallSmsForwardStatusResponse() {
        return getCallSmsForwardStatusResponse;
    }

    public ContactList getGetBlackListResponse() {
        return getBlackListResponse;
    }

    public ContactList getGetWhiteListResponse() {
        return getWhiteListResponse;
    }

    public CategoryList getGetBlackListCategoryResponse() {
        return getBlackListCategoryResponse;
    }

    public BlockedCallLogs getGetBlockedCallLogsResponse() {
        return getBlockedCallLogsResponse;
    }

    public LastCalledNumber getGetLastCalledNumberResponse() {
        return getLastCalledNumberResponse;
    }

    public BlockedCallStatistic getGetBlockedCallStatisticResponse() {
        return getBlockedCallStatisticResponse;
    }

    public EnableCallForwardResponse getEnableCallForwardResponse() {
        return enableCallForwardResponse;
    }

    public EnableSMSForwardResponse getEnableSMSForwardResponse() {
        return enableSMSForwardResponse;
    }

    /** A black or white list. */
    public static class ContactList {
        /**
         * Starts empty, and Gson replaces it with the parsed list when the key is present.
         * getContact returns this same list, so changes to it are seen by every holder of the
         * response.
         */
        private List<Contact> contact = new ArrayList<Contact>();

        public List<Contact> getContact() {
            return contact;
        }
    }

    public static class CategoryList {
        private List<Category> category = new ArrayList<Category>();

        public List<Category> getCategory() {
            return category;
        }
    }

    public static class BlockedCallLogs {
        private List<BlockedCallEntry> blockedCallEntry = new ArrayList<BlockedCallEntry>();

        public List<BlockedCallEntry> getBlockedCallEntry() {
            return blockedCallEntry;
        }
    }

    public static class LastCalledNumber {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    /**
     * Blocked call totals with the paths of their chart images, relative to the call manager
     * domain.
     */
    public static class BlockedCallStatistic {
        /**
         * These defaults keep the getters non-null when the statistic object arrives without some
         * of its parts.
         */
        private Statistic sevenDaysStatistic = new Statistic();
        private Statistic threeMonthsStatistic = new Statistic();
        private Chart topFiveCategoriesBlocked = new Chart();

        public Statistic getSevenDaysStatistic() {
            return sevenDaysStatistic;
        }

        public Statistic getThreeMonthsStatistic() {
            return threeMonthsStatistic;
        }

        public Chart getTopFiveCategoriesBlocked() {
            return topFiveCategoriesBlocked;
        }
    }

    /**
     * Because Statistic extends Chart, each period carries both a total and a chart path.
     * topFiveCategoriesBlocked is a plain Chart and has no total.
     */
    public static class Statistic extends Chart {
        private int total;

        public int getTotal() {
            return total;
        }
    }

    public static class Chart {
        /**
         * Null when the reply gives no chart path; nothing here adds the domain in front of it.
         */
        private String chart;

        public String getChart() {
            return chart;
        }
    }
}
