/*
 * Holds one profile as seven public strings that stay null until a reader assigns them; no checks
 * or conversion happen here.
 */
package com.ZallaLix.messironaldoneymarcalling.Model;

/**
 * One profile of the home list, as read from the JSON data file in assets. The field names are the
 * JSON keys.
 */
public class RecylerViewMVC {
    public String VideoTitle;
    public String igUserID;
    public String follower;
    public String following;
    public String post;
    public String ImagePath;
    public String VideoPath;
}
