/*
 * One listed app: JSON fields from Gson plus stored usage, install state and downloaded logo.
 */
package com.brivania.bestmusicdownloaders.models;

import android.graphics.Bitmap;

public class App {
    public String name;
    public String logoLink;
    public String packageName;
    public int count;
    public String lastSeen; //When was it last opened
    public String appLink;
    public boolean isInstalled = false;
    public Bitmap logoBitmap;
}
