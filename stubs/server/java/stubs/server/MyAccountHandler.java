/*
 * Part of the replacement for the operator's servers (see ReplacementServer): My Account calls.
 * Usage (36, and 37 for multi-user plans), multi-user numbers (15), top-up history (57), offers
 * (56) and purchase (58), bill summary (45) and bill page (/cs/ebill.jsp), FPS / 7-Eleven payment codes (28 / 47, a Base64 PNG),
 * add-on page link (48), payment method page (230), roaming tariff list (156) and one
 * destination's tariff (98). Usage figures are computed from the account's "usage" in data.json:
 * each plan has an entitlement and a use in MB, the bill day gives the bill period.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

public final class MyAccountHandler {

    private static final TimeZone HK = TimeZone.getTimeZone("GMT+8");

    private MyAccountHandler() {
    }

    static void register() {
        ReplacementServer.action("36", MyAccountHandler::usage);
        ReplacementServer.action("37", MyAccountHandler::multiUserUsage);
        ReplacementServer.action("15", MyAccountHandler::multiUserNumbers);
        ReplacementServer.action("57", MyAccountHandler::topupHistory);
        ReplacementServer.action("56", MyAccountHandler::topupOffers);
        ReplacementServer.action("58", MyAccountHandler::buyTopup);
        ReplacementServer.action("45", MyAccountHandler::billSummary);
        ReplacementServer.path("/cs/ebill.jsp", MyAccountHandler::billPage);
        ReplacementServer.action("28", MyAccountHandler::paymentCode);
        ReplacementServer.action("47", MyAccountHandler::paymentCode);
        ReplacementServer.action("48", MyAccountHandler::addOnPage);
        ReplacementServer.action("230", MyAccountHandler::paymentMethodPage);
        ReplacementServer.action("156", MyAccountHandler::roamingList);
        ReplacementServer.action("98", MyAccountHandler::roamingTariff);
    }

    // ---- usage

    static Reply usage(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        return Reply.json(usageReply(state.account(msisdn), State.obj(state.account(msisdn), "usage"), 0));
    }

    /** 37: mups = a number of the same account (its own usage), "" = the whole group's total. */
    static Reply multiUserUsage(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        JsonObject acc = state.account(msisdn);
        String mups = req.param("mups");
        if (!mups.isEmpty()) {
            JsonObject member = state.account(mups);
            if (member == null || !sameAccount(acc, member)) {
                return Reply.json(returnOnly("002", "number not in this account"));
            }
            return Reply.json(usageReply(member, State.obj(member, "usage"), 0));
        }
        double othersUsed = 0;
        for (String n : state.section("accounts").keySet()) {
            JsonObject other = state.account(n);
            if (!n.equals(msisdn) && sameAccount(acc, other)) {
                othersUsed += mainLocalUsed(State.obj(other, "usage"));
            }
        }
        return Reply.json(usageReply(acc, State.obj(acc, "usage"), othersUsed));
    }

    private static boolean sameAccount(JsonObject a, JsonObject b) {
        String no = State.str(State.obj(a, "feature"), "ACCOUNT_NO");
        return !no.isEmpty() && no.equals(State.str(State.obj(b, "feature"), "ACCOUNT_NO"));
    }

    private static double mainLocalUsed(JsonObject usage) {
        for (JsonElement e : State.arr(usage, "plans")) {
            JsonObject p = e.getAsJsonObject();
            if ("LOCAL".equals(State.str(p, "region")) && !"N".equals(State.str(p, "showInMainPage"))) {
                return num(p, "usedMB");
            }
        }
        return 0;
    }

    private static double num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    private static JsonObject returnOnly(String code, String msg) {
        JsonObject r = new JsonObject();
        JsonObject rd = new JsonObject();
        rd.addProperty("errCode", code);
        rd.addProperty("errMsg", msg);
        r.add("returnDto", rd);
        return r;
    }

    /** The bill period end: the next bill day (00:00 HK time) after now. */
    static Calendar nextBillDate(JsonObject usage) {
        int day = usage.has("billDay") ? usage.get("billDay").getAsInt() : 1;
        Calendar c = Calendar.getInstance(HK, Locale.ENGLISH);
        Calendar next = (Calendar) c.clone();
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        next.set(Calendar.DAY_OF_MONTH, Math.min(day, next.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (!next.after(c)) {
            next.add(Calendar.MONTH, 1);
            next.set(Calendar.DAY_OF_MONTH, Math.min(day, next.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        return next;
    }

    static String fmt(Date d, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(HK);
        return f.format(d);
    }

    /** An amount in MB as the portal writes it: "0KB", "512MB", "1.5GB". */
    static String amount(double mb) {
        if (mb <= 0) {
            return "0KB";
        }
        if (mb < 1) {
            return Math.round(mb * 1024) + "KB";
        }
        if (mb < 1024) {
            return trim(mb) + "MB";
        }
        return trim(mb / 1024) + "GB";
    }

    private static String trim(double v) {
        double r = Math.round(v * 100) / 100.0;
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }

    private static JsonObject usageReply(JsonObject acc, JsonObject usage, double othersUsed) {
        Date now = new Date();
        Calendar next = nextBillDate(usage);
        Calendar start = (Calendar) next.clone();
        start.add(Calendar.MONTH, -1);
        JsonObject dto = new JsonObject();
        JsonObject bill = new JsonObject();
        bill.addProperty("nextBillDate", fmt(next.getTime(), "yyyy-MM-dd HH:mm:ss"));
        bill.addProperty("startBillDate", fmt(start.getTime(), "yyyy-MM-dd HH:mm:ss"));
        dto.add("nextBillDateSmDTO", bill);
        JsonObject pkg = new JsonObject();
        JsonObject given = State.obj(usage, "package");
        for (String k : new String[]{"capacity", "piggyBank", "rollover", "speed", "studentPlan"}) {
            pkg.addProperty(k, State.flag(given, k));
        }
        dto.add("dataPackageSmDTO", pkg);
        JsonArray items = new JsonArray();
        int order = 1;
        for (JsonElement e : State.arr(usage, "plans")) {
            JsonObject p = e.getAsJsonObject();
            boolean main = "LOCAL".equals(State.str(p, "region")) && !"N".equals(State.str(p, "showInMainPage"));
            items.add(item(p, order++, main ? othersUsed : 0, now));
        }
        dto.add("displayServiceItemSmDTOList", items);
        JsonObject other = new JsonObject();
        other.addProperty("asOfDate", fmt(now, "yyyy-MM-dd HH:mm:ss"));
        JsonObject counts = State.obj(usage, "other");
        for (String k : new String[]{"localVoiceIntraUsage", "localVoiceInterUsage", "iddVoiceUsage",
                "localVideoIntraUsage", "localVideoInterUsage", "iddVideoUsage", "localSMSIntraUsage",
                "localSMSInterUsage", "overseasSMSUsage", "localMMSIntraUsage", "localMMSInterUsage",
                "overseasMMSUsage", "roamSMSUsage", "roamBBUsage", "localBBUsage", "emailUsage"}) {
            other.addProperty(k, counts.has(k) ? counts.get(k).getAsInt() : 0);
        }
        for (String k : new String[]{"localVoiceIntraEntitlement", "localVoiceInterEntitlement",
                "iddVoiceEntitlement", "localVideoIntraEntitlement", "localVideoInterEntitlement",
                "iddVideoEntitlement", "emailEntitlement"}) {
            other.addProperty(k, counts.has(k) ? counts.get(k).getAsString() : "0");
        }
        other.addProperty("localBBUnit", "KB");
        other.addProperty("roamBBUnit", "KB");
        other.addProperty("emailUnit", "KB");
        dto.add("otherUnbilledUsageSmDTO", other);
        if (usage.has("abc")) {
            dto.add("abcTransactionSmDTO", abc(State.obj(usage, "abc"), now));
        }
        JsonObject r = returnOnly("000", "");
        r.add("dataUsageSmDTO", dto);
        if (usage.has("secondaryUsageStatement")) {
            r.addProperty("secondaryUsageStatement", State.str(usage, "secondaryUsageStatement"));
        }
        return r;
    }

    private static JsonObject item(JsonObject p, int order, double extraUsed, Date now) {
        double ent = num(p, "entitlementMB");
        double addOn = num(p, "addOnMB");
        double used = num(p, "usedMB") + extraUsed;
        double total = ent + addOn;
        double remain = Math.max(0, total - used);
        boolean bar = total > 0 && !"N".equals(State.str(p, "showBar"));
        int pct = total > 0 ? (int) Math.round(remain * 100 / total) : 0;
        JsonObject it = new JsonObject();
        it.addProperty("displayOrder", String.valueOf(order));
        it.addProperty("region", State.str(p, "region"));
        it.addProperty("showInMainPage", "LOCAL".equals(State.str(p, "region")) || "GLOBAL".equals(State.str(p, "region"))
                ? (p.has("showInMainPage") ? State.str(p, "showInMainPage") : "Y") : "N");
        it.addProperty("show", "Y");
        it.addProperty("usageCondition", State.str(p, "usageCondition"));
        it.addProperty("usageType", p.has("usageType") ? State.str(p, "usageType") : "ENTITLEMENT-BASED");
        it.addProperty("planType", State.str(p, "planType"));
        boolean topup = State.flag(p, "allowTopup");
        it.addProperty("allowTopup", topup ? "Y" : "N");
        it.addProperty("topupMessage", topup ? "" : "Error");
        for (String k : new String[]{"titleLevel1Eng", "titleLevel1Chi", "titleLevel2Eng", "titleLevel2Chi"}) {
            it.addProperty(k, State.str(p, k));
        }
        it.addProperty("asOfDateEng", "As of " + fmt(now, "dd/MM/yyyy HH:mm"));
        it.addProperty("asOfDateChi", "截至" + fmt(now, "yyyy年MM月dd日 HH:mm"));
        JsonObject d = new JsonObject();
        d.addProperty("showWarningIcon", bar && pct <= 20 ? "Y" : "N");
        d.addProperty("displayEntitlement", total > 0 ? amount(total) : "Unlimited");
        d.addProperty("basicEntitlement", amount(ent));
        d.addProperty("addOnEntitlement", amount(addOn));
        d.addProperty("qtaConsumed", amount(used));
        d.addProperty("selfQtaConsumed", amount(num(p, "usedMB")));
        d.addProperty("qtaRemaining", amount(remain));
        d.addProperty("textEng", total > 0 ? amount(remain) + " of " + amount(total) + " remaining" : amount(used) + " used");
        d.addProperty("dataCarriedFwd", amount(num(p, "carriedForwardMB")));
        d.addProperty("maxCarryFwd", amount(ent));
        d.addProperty("addOnMaxCarryFwd", amount(addOn));
        if (State.str(p, "titleLevel1Eng").toLowerCase().contains("wifi")) {
            // Wi-Fi is counted in minutes (entitlementMB / usedMB hold minutes there)
            d.addProperty("basicEntitlement", (long) total + " mins");
            d.addProperty("qtaConsumed", (long) used + " mins");
            d.addProperty("qtaRemaining", (long) remain + " mins");
        }
        it.add("usageDescriptionDTO", d);
        JsonObject b = new JsonObject();
        b.addProperty("showBar", bar ? "Y" : "N");
        b.addProperty("barPercent", pct);
        b.addProperty("barPercentStr", pct + "%");
        Color c = pct > 50 ? new Color(76, 175, 80) : pct > 20 ? new Color(255, 152, 0) : new Color(244, 67, 54);
        b.addProperty("colorR", c.getRed());
        b.addProperty("colorG", c.getGreen());
        b.addProperty("colorB", c.getBlue());
        it.add("usageBarDTO", b);
        if ("GLOBAL".equals(State.str(p, "region"))) {
            JsonArray g = new JsonArray();
            JsonObject line = new JsonObject();
            line.addProperty("textEng", amount(used) + " used in " + State.str(p, "titleLevel2Eng"));
            line.addProperty("textChi", State.str(p, "titleLevel2Chi") + "已用" + amount(used));
            g.add(line);
            it.add("globalUsageDescriptionDTO", g);
        }
        it.add("topupQuotaDTO", new JsonObject());
        JsonObject roll = new JsonObject();
        Calendar end = Calendar.getInstance(HK);
        end.add(Calendar.MONTH, 1);
        roll.addProperty("effEndDate", fmt(end.getTime(), "yyyy-MM-dd HH:mm:ss"));
        it.add("rolloverVASDTO", roll);
        return it;
    }

    private static JsonObject abc(JsonObject abc, Date now) {
        JsonObject o = new JsonObject();
        JsonArray hist = new JsonArray();
        double total = 0;
        for (JsonElement e : State.arr(abc, "passes")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            total += num(p, "price");
            p.addProperty("price", trim(num(p, "price")));
            hist.add(p);
        }
        o.addProperty("isABC", hist.size() > 0);
        o.addProperty("totalAmt", trim(total));
        o.addProperty("latestUpdateTimeEn", fmt(now, "dd/MM/yyyy HH:mm"));
        o.addProperty("latestUpdateTimeZh", fmt(now, "yyyy年MM月dd日 HH:mm"));
        o.add("abcTransactionHistoryDTOList", hist);
        return o;
    }

    /** 15: the numbers of the same account number ("ac"), primary first. */
    static Reply multiUserNumbers(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        JsonObject acc = state.account(msisdn);
        JsonArray list = new JsonArray();
        boolean asked = State.str(State.obj(acc, "feature"), "ACCOUNT_NO").equals(req.param("ac"));
        for (String n : state.section("accounts").keySet()) {
            JsonObject other = state.account(n);
            if (asked && sameAccount(acc, other)) {
                JsonObject one = new JsonObject();
                one.addProperty("msisdn", n);
                one.addProperty("simType", other.has("simType") ? State.str(other, "simType") : "C");
                list.add(one);
                if (n.equals(msisdn)) {
                    list.remove(list.size() - 1);
                    JsonArray first = new JsonArray();
                    first.add(one);
                    first.addAll(list);
                    list = first;
                }
            }
        }
        JsonObject r = returnOnly(list.size() == 0 ? "001" : "000", "");
        r.add("accounts", list);
        return Reply.json(r);
    }

    // ---- top-up

    /** 57: the account's top-ups in this bill period (rechargeValue in KB). */
    static Reply topupHistory(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        String type = req.param("localRoamType");
        JsonArray list = new JsonArray();
        for (JsonElement e : State.arr(State.obj(state.account(msisdn), "usage"), "topups")) {
            JsonObject t = e.getAsJsonObject();
            if (type.isEmpty() || type.equalsIgnoreCase(State.str(t, "type"))) {
                JsonObject o = new JsonObject();
                o.addProperty("transactionDate", State.str(t, "date").substring(8, 10) + "/" + State.str(t, "date").substring(5, 7) + "/" + State.str(t, "date").substring(0, 4));
                o.addProperty("transactionDateTime", State.str(t, "date"));
                o.addProperty("rechargeValue", num(t, "valueMB") * 1024);
                list.add(o);
            }
        }
        JsonObject r = returnOnly("000", "");
        r.add("ecareRechargeHistDTOList", list);
        return Reply.json(r);
    }

    /** 56: the offers of a type (data.json "topupOffers"); a plan not allowing top-up gets none. */
    static Reply topupOffers(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        String type = req.param("localRoamType");
        JsonObject acc = state.account(msisdn);
        String message = "";
        if (State.flag(acc, "blacklisted")) {
            message = "Blacklisted";
        } else if (State.flag(State.obj(acc, "usage"), "autoTopup")) {
            message = "AutoTopup";
        } else if (belowSeventyPercent(plan(acc, type))) {
            message = "ConsumeBelow70Persent";
        } else if (boughtToday(acc, type)) {
            // listed, but Topup_2 shows the duplicate notice instead of Continue
            message = "Duplicate Topup";
        }
        JsonArray offers = new JsonArray();
        if (message.isEmpty() || "Duplicate Topup".equals(message)) {
            for (JsonElement e : State.arr(state.section("topupOffers"), type.isEmpty() ? "Local" : type)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("rechargeValue", num(o, "valueMB") * 1024);
                o.remove("valueMB");
                offers.add(o);
            }
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("topupMessage", message);
        dto.add("ecareBoostUpOfferDtoList", offers);
        JsonObject r = returnOnly("000", "");
        r.add("topupOfferSmDTO", dto);
        return Reply.json(r);
    }

    /** The plan a top-up type adds to: Local the main local plan, Roam the roaming data plan, Global the global one. */
    private static JsonObject plan(JsonObject acc, String type) {
        for (JsonElement e : State.arr(State.obj(acc, "usage"), "plans")) {
            JsonObject p = e.getAsJsonObject();
            String region = State.str(p, "region");
            if ("Roam".equalsIgnoreCase(type) ? "ROAMING".equals(region) && State.str(p, "titleLevel1Eng").toLowerCase().contains("mobile")
                    : "Global".equalsIgnoreCase(type) ? "GLOBAL".equals(region)
                    : "LOCAL".equals(region) && !"N".equals(State.str(p, "showInMainPage"))) {
                return p;
            }
        }
        return null;
    }

    /** Whether a top-up of the type was bought today. */
    private static boolean boughtToday(JsonObject acc, String type) {
        String today = fmt(new Date(), "yyyy-MM-dd");
        for (JsonElement e : State.arr(State.obj(acc, "usage"), "topups")) {
            JsonObject t = e.getAsJsonObject();
            if (type.equalsIgnoreCase(State.str(t, "type")) && State.str(t, "date").startsWith(today)) {
                return true;
            }
        }
        return false;
    }

    /** Local and global data can be topped up once 70% of the period's data is used. */
    private static boolean belowSeventyPercent(JsonObject plan) {
        if (plan == null || "ROAMING".equals(State.str(plan, "region"))) {
            return false;
        }
        double total = num(plan, "entitlementMB") + num(plan, "addOnMB");
        return total > 0 && num(plan, "usedMB") < 0.7 * total;
    }

    /**
     * 58: buys an offer of data.json "topupOffers": refused for blacklisted or auto top-up accounts,
     * below 70% use, or the same offer twice a day; otherwise the data is added to the plan and the
     * top-up shows in the history (57) and usage (36).
     */
    static Reply buyTopup(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        JsonObject acc = state.account(msisdn);
        String type = req.param("localRoamType");
        JsonObject offer = null;
        for (JsonElement e : State.arr(state.section("topupOffers"), type)) {
            if (State.str(e.getAsJsonObject(), "boostUpOfferId").equals(req.param("boostUpOfferId"))) {
                offer = e.getAsJsonObject();
            }
        }
        JsonObject usage = State.obj(acc, "usage");
        JsonObject plan = plan(acc, type);
        String today = fmt(new Date(), "yyyy-MM-dd");
        String message = "";
        if (offer == null || plan == null) {
            message = "Error";
        } else if (State.flag(acc, "blacklisted")) {
            message = "Blacklisted";
        } else if (State.flag(usage, "autoTopup")) {
            message = "AutoTopup";
        } else if (belowSeventyPercent(plan)) {
            message = "ConsumeBelow70Persent";
        } else {
            for (JsonElement e : State.arr(usage, "topups")) {
                JsonObject t = e.getAsJsonObject();
                if (State.str(t, "offerId").equals(req.param("boostUpOfferId")) && State.str(t, "date").startsWith(today)) {
                    message = "Duplicate Topup";
                }
            }
        }
        if (!message.isEmpty()) {
            JsonObject r = returnOnly("001", message);
            r.addProperty("topupMessage", message);
            return Reply.json(r);
        }
        double mb = num(offer, "valueMB");
        plan.addProperty("addOnMB", num(plan, "addOnMB") + mb);
        JsonObject t = new JsonObject();
        t.addProperty("type", type);
        t.addProperty("offerId", State.str(offer, "boostUpOfferId"));
        t.addProperty("date", fmt(new Date(), "yyyy-MM-dd HH:mm:ss"));
        t.addProperty("valueMB", mb);
        t.addProperty("amount", num(offer, "rechargeAmount"));
        State.arr(usage, "topups").add(t);
        state.record("topup " + msisdn + " " + State.str(offer, "boostUpOfferId"));
        JsonObject r = returnOnly("000", "");
        r.addProperty("topupMessage", "");
        return Reply.json(r);
    }

    // ---- bills

    /** The account's bill summary (data.json account "bill"), as the bill screens read it. */
    static Reply billSummary(Request req, State state) {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        JsonObject acc = state.account(msisdn);
        JsonObject bill = State.obj(acc, "bill");
        double total = num(bill, "totalOSBal");
        double paid = num(bill, "paid");
        double os = Math.max(0, total - paid);
        JsonObject s = new JsonObject();
        String acctNum = State.str(State.obj(acc, "feature"), "ACCOUNT_NO");
        s.addProperty("acctNum", acctNum);
        s.addProperty("acctNumStr", acctNum);
        s.addProperty("receiptAccNum", State.str(bill, "receiptAccNum"));
        s.addProperty("billType", bill.has("billType") ? State.str(bill, "billType") : "01");
        s.addProperty("lastBillDate", State.str(bill, "lastBillDate"));
        s.addProperty("totalOSBal", trim(os));
        s.addProperty("totalOSBalStr", "$" + String.format(Locale.ENGLISH, "%,.2f", os));
        s.addProperty("currOSBal", trim(os));
        s.addProperty("outstandingPayment", "$" + String.format(Locale.ENGLISH, "%,.2f", os));
        JsonObject r = returnOnly("000", "");
        r.addProperty("isHKT", State.flag(bill, "isHKT"));
        r.add("acctSumDTO", s);
        r.addProperty("billLink", State.str(bill, "lastBillDate").isEmpty() ? ""
                : "https://portal.example/cs/ebill.jsp?lang=" + req.param("lang") + "&sid=" + req.param("sid"));
        return Reply.json(r);
    }

    /** /cs/ebill.jsp: the last bill of the session's account as a page. */
    static Reply billPage(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.html("<html><body><p>" + (req.chinese() ? "登入逾時" : "Session expired") + "</p></body></html>");
        }
        JsonObject bill = State.obj(acc, "bill");
        return Reply.html("<html><body><h3>" + (req.chinese() ? "賬單" : "Bill") + " " + State.str(bill, "lastBillDate").split(" ")[0]
                + "</h3><p>" + State.str(State.obj(acc, "feature"), "ACCOUNT_NO") + "</p><p>$"
                + String.format(Locale.ENGLISH, "%,.2f", num(bill, "totalOSBal")) + "</p></body></html>");
    }

    /**
     * 28 (FPS) / 47 (7-Eleven): a payment code image for the account and amount asked for (a grid
     * drawn from a digest of them), Base64 PNG text as GetHttpsForQRCODEAsyncTask hands it on. A
     * wrong account number fails.
     */
    static Reply paymentCode(Request req, State state) throws Exception {
        String msisdn = state.sessionMsisdn(req.param("sid"));
        if (msisdn == null) {
            return Reply.sessionExpired();
        }
        String acctNum = State.str(State.obj(state.account(msisdn), "feature"), "ACCOUNT_NO");
        if (!acctNum.equals(req.param("acc"))) {
            return Reply.error("account number does not match");
        }
        String text = ("28".equals(req.param("action")) ? "FPS" : "7-11") + "|" + acctNum + "|" + req.param("billtype") + "|" + req.param("amt");
        BufferedImage img = new BufferedImage(224, 224, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 224, 224);
        g.setColor(Color.BLACK);
        byte[] bits = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        for (int y = 0; y < 12; y++) {
            for (int x = 0; x < 12; x++) {
                int i = y * 12 + x;
                if ((bits[i / 8 % bits.length] >> (i % 8) & 1) == 1 || x < 3 && y < 3 || x > 8 && y < 3 || x < 3 && y > 8) {
                    g.fillRect(16 + x * 16, 16 + y * 16, 16, 16);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        state.record("payment code " + text);
        return Reply.text(Base64.getEncoder().encodeToString(out.toByteArray()));
    }

    /** 48: the e-care add-on page and a session for its cookie. */
    static Reply addOnPage(Request req, State state) {
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return Reply.sessionExpired();
        }
        JsonObject r = new JsonObject();
        r.addProperty("JSESSIONID", s.accessToken);
        r.addProperty("ECARE_LINK", "https://ecare.example/cs/addon.jsp?lang=" + req.param("lang"));
        return Reply.json(r);
    }

    /** 230: the payment method page of the account (a web page). */
    static Reply paymentMethodPage(Request req, State state) {
        JsonObject acc = state.sessionAccount(req.param("sid"));
        if (acc == null) {
            return Reply.html("<html><body><p>" + (req.chinese() ? "登入逾時" : "Session expired") + "</p></body></html>");
        }
        JsonObject bill = State.obj(acc, "bill");
        return Reply.html("<html><body><h3>" + (req.chinese() ? "付款方式" : "Payment method") + "</h3><p>"
                + State.str(bill, "paymentMethod") + "</p><p>" + State.str(State.obj(acc, "feature"), "ACCOUNT_NO")
                + "</p></body></html>");
    }

    // ---- roaming

    /** 156: the destinations of the tariff list (data.json "roaming"), each with its tariff link. */
    static Reply roamingList(Request req, State state) {
        if (state.session(req.param("sid")) == null) {
            return Reply.sessionExpired();
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : State.arr(state.section("roaming"), "destinations")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"region_chi", "region_eng", "country_chi", "country_eng"}) {
                o.addProperty(k, State.str(d, k));
            }
            o.addProperty("xmlpath", "https://portal.example/cs/mportal_android.jsp?action=98&lang=" + req.param("lang")
                    + "&brand=" + req.param("brand") + "&link=" + State.str(d, "code"));
            items.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("item", items);
        JsonObject r = new JsonObject();
        r.add("data", data);
        return Reply.json(r);
    }

    /** 98: one destination's tariff (the "FromRoaming" object stored for its code). */
    static Reply roamingTariff(Request req, State state) {
        for (JsonElement e : State.arr(state.section("roaming"), "destinations")) {
            JsonObject d = e.getAsJsonObject();
            if (State.str(d, "code").equals(req.param("link")) && d.has("FromRoaming")) {
                JsonObject r = new JsonObject();
                r.add("FromRoaming", d.get("FromRoaming"));
                return Reply.json(r);
            }
        }
        return Reply.error("no tariff for " + req.param("link"));
    }
}
