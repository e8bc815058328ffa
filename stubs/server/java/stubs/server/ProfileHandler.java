/*
 * Part of the replacement for the operator's servers (see ReplacementServer): the profile calls of
 * general.retrofit.CommentApi: nickname read (19) and update (18, on profile-api.example), picture
 * read (17), upload (16, multipart "imageFile") and removal (20). Replies follow general.retrofit.ProfileData.
 */
package stubs.server;

import com.google.gson.JsonObject;

public final class ProfileHandler {

    private ProfileHandler() {
    }

    static void register() {
        ReplacementServer.action("19", ProfileHandler::nickname);
        ReplacementServer.action("18", ProfileHandler::updateNickname);
        ReplacementServer.action("17", ProfileHandler::picture);
        ReplacementServer.action("16", ProfileHandler::uploadPicture);
        ReplacementServer.action("20", ProfileHandler::deletePicture);
    }

    private static Reply profile(String status, String alias, String pic) {
        JsonObject p = new JsonObject();
        p.addProperty("STATUS", status);
        p.addProperty("ALIAS", alias);
        p.addProperty("PIC", pic);
        JsonObject r = new JsonObject();
        r.add("PROFILE", p);
        return Reply.json(r);
    }

    static Reply nickname(Request req, State state) {
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return profile("TIMEOUT", "", null);
        }
        JsonObject acc = state.account(s.msisdn);
        return profile("SUCCESS", State.str(acc, "nickname"), state.picture(s.msisdn) == null ? null : "Y");
    }

    /** 18: nicknames of 1 to 20 characters are kept; anything else fails. */
    static Reply updateNickname(Request req, State state) {
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return profile("TIMEOUT", "", null);
        }
        String alias = req.param("alias").trim();
        if (alias.isEmpty() || alias.length() > 20) {
            return profile("FAIL", State.str(state.account(s.msisdn), "nickname"), null);
        }
        state.account(s.msisdn).addProperty("nickname", alias);
        state.record("nickname " + s.msisdn + " " + alias);
        return profile("SUCCESS", alias, state.picture(s.msisdn) == null ? null : "Y");
    }

    static Reply picture(Request req, State state) {
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return Reply.status(401, "session expired");
        }
        byte[] img = state.picture(s.msisdn);
        if (img == null) {
            return Reply.status(404, "no picture");
        }
        boolean png = img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        return Reply.bytes(png ? "image/png" : "image/jpeg", img);
    }

    /** 16: keeps a JPEG or PNG of at most 2 MB as the account's picture. */
    static Reply uploadPicture(Request req, State state) {
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return profile("TIMEOUT", "", null);
        }
        byte[] img = req.file("imageFile");
        boolean jpeg = img != null && img.length > 2 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
        boolean png = img != null && img.length > 3 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        if (!(jpeg || png) || img.length > 2 * 1024 * 1024) {
            return profile("FAIL", State.str(state.account(s.msisdn), "nickname"), null);
        }
        state.setPicture(s.msisdn, img);
        state.record("picture " + s.msisdn + " " + img.length + " bytes");
        return profile("SUCCESS", State.str(state.account(s.msisdn), "nickname"), "Y");
    }

    /** 20: removes the account's picture. */
    static Reply deletePicture(Request req, State state) {
        State.Session s = state.session(req.param("sid"));
        if (s == null) {
            return profile("TIMEOUT", "", null);
        }
        state.setPicture(s.msisdn, null);
        state.record("picture " + s.msisdn + " removed");
        return profile("SUCCESS", State.str(state.account(s.msisdn), "nickname"), null);
    }
}
