/*
 * Wraps a single public list of App records.
 */
package com.brivania.bestmusicdownloaders.models;

import java.util.List;

public class AppsPojo {
    public List<App> apps;
}
