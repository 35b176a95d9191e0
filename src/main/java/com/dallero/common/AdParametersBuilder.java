package com.dallero.common;

/**
 * Collects optional targeting values, and unset fields keep the defaults below. When the request
 * URL is built, an age of 0 and a null gender are left out.
 */
public class AdParametersBuilder {
    private String keywords = null;

    private int age = 0;
    private Gender gender = null;
    private LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private int locationPrecision = AdParameters.DEFAULT_LOCATION_PRECISION;


    public AdParametersBuilder keywords(String keywords){
        this.keywords = keywords;
        return this;
    }


    public AdParametersBuilder age(int age){
        this.age = age;
        return this;
    }

    public AdParametersBuilder gender(Gender gender){
        this.gender = gender;
        return this;
    }

    public AdParametersBuilder locationAwareness(LocationAwareness locationAwareness){
        this.locationAwareness = locationAwareness;
        return this;
    }

    /**
     * There is no range check here. The value goes straight to the location lookup.
     */
    public AdParametersBuilder locationPrecision(int locationPrecision){
        this.locationPrecision = locationPrecision;
        return this;
    }

    public AdParameters build() {
        return new AdParameters(keywords, age, gender, locationAwareness, locationPrecision);
    }
}
