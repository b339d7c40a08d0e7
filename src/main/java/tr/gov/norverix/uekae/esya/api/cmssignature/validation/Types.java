package tr.gov.norverix.uekae.esya.api.cmssignature.validation;

public class Types {

    public enum CheckerResult_Status {
        SUCCESS, UNSUCCESS, NOTFOUND
    }

    /** Kind of the time-stamp a time-stamp check works on. */
    public enum TS_Type {
        ESC, ES_REFS, ESA, ESAv3
    }
}
