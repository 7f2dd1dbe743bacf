/*
 * Keeps the privacy policy address in one shared static string.
 */
package com.brivania.bestmusicdownloaders.others;

public class Constants {
    public static String privacyPolicyUrl = "https://policy-pages.example/policypage";

}
