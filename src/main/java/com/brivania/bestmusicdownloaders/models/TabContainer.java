/*
 * One home tab: title, description and apps, parsed from JSON.
 */
package com.brivania.bestmusicdownloaders.models;

import java.util.List;

public class TabContainer
{
    public String tabTitle;
    public List<App> apps;
    public String description;
}
