/*
 * Holds the form data for an e-invoice signup and validates it, returning the first localized
 * error message or null when all checks pass. String fields start empty and both terms flags start
 * false, so validate works on a fresh object.
 */
package com.briredex.citizen.models;

import android.content.Context;

import com.briredex.citizen.R;
import com.briredex.citizen.helpers.Strings;

public class EInvoice {

    public String customerNumber = "";
    public String attachmentId = "";
    public String servicePin = "";
    public String firstName = "";
    public String lastName = "";
    public Boolean termsAccepted;
    public String titlePrefix = "";
    public String titlePostfix = "";
    public String companyName = "";
    public String phoneNumber = "";
    public String email = "";
    public String emailConfirmation = "";
    public Boolean lotteryTermsAccepted;
    public Salutation salutation = Salutation.Frau;

    public EInvoice()
    {
        termsAccepted = lotteryTermsAccepted = false;
    }

    /**
     * Checks run in order: required fields, format of both email fields, their equality, then
     * terms accepted, and the first failure returns. Herr and Frau require six fields; Firma
     * requires only companyName but still needs valid, matching emails. A null in any field it
     * reads throws, and lotteryTermsAccepted is not checked.
     */
    public String validate(Context context)
    {
        if (salutation.equals(Salutation.Herr) || salutation.equals(Salutation.Frau)) {
            if (customerNumber.isEmpty() ||
                    attachmentId.isEmpty() ||
                    servicePin.isEmpty() ||
                    firstName.isEmpty() ||
                    lastName.isEmpty() ||
                    email.isEmpty()) {
                return context.getString(R.string.required_field_empty);
            }
        } else if (salutation.equals(Salutation.Firma)) {
            if (companyName.isEmpty()) {
                return context.getString(R.string.required_field_empty);
            }
        }

        if (!Strings.checkEmailRegex(email) || !Strings.checkEmailRegex(emailConfirmation)) {
            return context.getString(R.string.error_emailformat);
        }
        if (!email.equals(emailConfirmation)) {
            return context.getString(R.string.email_confirmation_no_match);
        }
        if (!termsAccepted) {
            return context.getString(R.string.terms_not_accepted);
        }

        return null;
    }

    public enum Salutation {
        Herr, Frau, Firma;

        /**
         * Localized label; each of the three constants returns inside the switch, so the empty
         * string is not reached by them.
         */
        public String value(Context context) {
            switch (this) {
                case Herr: return context.getString(R.string.ei_salutation_man);
                case Frau: return context.getString(R.string.ei_salutation_woman);
                case Firma: return context.getString(R.string.ei_salutation_company);
            }
            return "";
        }
    }
}
