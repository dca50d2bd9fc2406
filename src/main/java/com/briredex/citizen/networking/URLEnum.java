/*
 * Names each server request the app makes and holds its URL text. Most values are short path
 * segments, DIGITAL_INVOICE and SUPPORT_URL are full URLs, and APP_ID holds the same text as the
 * package prefix.
 */
package com.briredex.citizen.networking;

public enum URLEnum {
    REGISTER("register"),
    VALIDATE("validate"),
    QR_CODE_LOAD("qrtoken"),
    ADD_METER("addmeter"),
    ADD_READING("addreading"),
    DELETE_READING("deletereading"),
    NEWS("news"),
    EDIT_METER("editmeter"),
    EDIT_READING("editreading"),
    DASHBOARD_DATA("dashboard"),
    DELETE_METER("deletemeter"),
    SUMBIT_REQUESTED_READING("submitrequestedreading"),
    EMAIL_CHANGE("emailchange"),
    EMAIL_CHANGE_PIN("emailchangeconfirm"),
    TERMS_ACCEPTED("opt-in"),
    SPACES("spaces"),
    DELETE_ACCOUNT("request-deletion"),
    DIGITAL_INVOICE("https://forms.example/ProWebFormSubmit.aspx?fid=YOUR_FORM_ID"),
    SUPPORT_URL("https://support.example/machmit/ticket/kam/create"),
    APP_ID("com.briredex.citizen");

    /**
     * getUrl returns this text unchanged, so path segments carry no leading slash.
     */
    private final String url;

    URLEnum(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
