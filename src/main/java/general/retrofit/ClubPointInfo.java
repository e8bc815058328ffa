package general.retrofit;

/**
 * Club points of the logged-in line: code 0 with clubpoint and memberId, else a description.
 */
public class ClubPointInfo {
    private int code;
    private String clubpoint;
    private String memberId;
    private String description;

    public int getCode() {
        return code;
    }

    public String getClubpoint() {
        return clubpoint;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getDescription() {
        return description;
    }
}
