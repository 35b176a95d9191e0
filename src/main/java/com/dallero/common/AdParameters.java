package com.dallero.common;

/**
 * Targeting options for one ad request. Outside this package it is created through
 * AdParametersBuilder, because the full constructor is package-private.
 */
public class AdParameters {
    /**
     * Precision passed to the location lookup when none is set.
     */
    public static final int DEFAULT_LOCATION_PRECISION = 6;

    private String keywords;
    private int age;
    private Gender gender;
    private LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private int locationPrecision = DEFAULT_LOCATION_PRECISION;

    private AdParameters() {
    }

    AdParameters(String keywords, int age, Gender gender, LocationAwareness locationAwareness, int locationPrecision) {
        this.keywords = keywords;
        this.age = age;
        this.gender = gender;
        this.locationAwareness = locationAwareness;
        this.locationPrecision = locationPrecision;
    }

    public String getKeywords(){
        return keywords;
    }

    public int getAge(){
        return age;
    }

    public Gender getGender(){
        return gender;
    }

    public LocationAwareness getLocationAwareness(){
        return locationAwareness;
    }

    public int getLocationPrecision(){
        return locationPrecision;
    }

}
