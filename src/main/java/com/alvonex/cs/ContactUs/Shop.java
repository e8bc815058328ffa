package com.alvonex.cs.ContactUs;

import java.io.Serializable;

/**
 * Value holder for one shop, filled by ContactUsShopAdapter. It implements Serializable, so any
 * field added must itself be serializable or marked transient.
 */
public class Shop implements Serializable {
    private String nameChinese;
    private String nameEnglish;
    /**
     * Latitude and longitude are 0 for the synthetic "show all shops" entry and parsed from JSON
     * text for real shops.
     */
    private double latitude;
    private double longitude;
    private String telephone;
    private String fax;
    private String opening;
    private String addressEnglish;
    private String addressChinese;
    /**
     * For real shops, this is the index of the entry in the full SHOP array, not the row in a
     * filtered list. It is -1 for the synthetic "show all shops" entry.
     */
    private int position;
    /**
     * Stays null when never set, as for the synthetic "show all shops" entry.
     */
    private String holiday;

    /**
     * @param addressChinese the addressChinese to set
     */
    public void setAddressChinese(String addressChinese) {
        this.addressChinese = addressChinese;
    }

    /**
     * @param addressEnglish the addressEnglish to set
     */
    public void setAddressEnglish(String addressEnglish) {
        this.addressEnglish = addressEnglish;
    }

    /**
     * @param fax the fax to set
     */
    public void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * @param holiday the holiday to set
     */
    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * @param nameChinese the nameChinese to set
     */
    public void setNameChinese(String nameChinese) {
        this.nameChinese = nameChinese;
    }

    /**
     * @param nameEnglish the nameEnglish to set
     */
    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    /**
     * @param opening the opening to set
     */
    public void setOpening(String opening) {
        this.opening = opening;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * @param telephone the telephone to set
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * @return the addressChinese
     */
    public String getAddressChinese() {
        return addressChinese;
    }

    /**
     * @return the addressEnglish
     */
    public String getAddressEnglish() {
        return addressEnglish;
    }

    /**
     * @return the fax
     */
    public String getFax() {
        return fax;
    }

    /**
     * @return the holiday
     */
    public String getHoliday() {
        return holiday;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @return the nameChinese
     */
    public String getNameChinese() {
        return nameChinese;
    }

    /**
     * @return the nameEnglish
     */
    public String getNameEnglish() {
        return nameEnglish;
    }

    /**
     * @return the opening
     */
    public String getOpening() {
        return opening;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @return the telephone
     */
    public String getTelephone() {
        return telephone;
    }

    // The district is not stored
    public void setDistrict(String district) {

    }

}
