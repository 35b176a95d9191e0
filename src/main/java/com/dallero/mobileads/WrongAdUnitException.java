package com.dallero.mobileads;

/**
 * The ad unit is not allowed to show the requested ad type; native requests report it as
 * WRONG_ADUNIT.
 */
public class WrongAdUnitException extends Exception {
}
