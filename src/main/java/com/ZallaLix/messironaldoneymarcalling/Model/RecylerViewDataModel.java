/*
 * Owns one list that is never replaced; the getter hands out the list itself, so rows added
 * through it are the rows later readers see.
 */
package com.ZallaLix.messironaldoneymarcalling.Model;

import java.util.ArrayList;

/**
 * The rows of the home list. JsonReader fills the list in place and the adapter reads it.
 */
public class RecylerViewDataModel {
    private final ArrayList<RecylerViewMVC> recylerViewArrayList = new ArrayList<>();

    public ArrayList<RecylerViewMVC> getRecylerViewArrayList() {
        return recylerViewArrayList;
    }
}
