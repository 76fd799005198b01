/*
 * Display item pairing a name with an int image value, a position and a grayColor flag, all set by
 * the constructor.
 */
package com.syvenex.zlj.model;

public class ProfileObj {
    public String name;
    public int img;
    public int position;
    public boolean grayColor;

    public ProfileObj(String name, int img, int position, boolean grayColor) {
        this.name = name;
        this.img = img;
        this.position = position;
        this.grayColor = grayColor;
    }
}
