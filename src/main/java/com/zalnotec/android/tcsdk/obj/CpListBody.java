/*
 * Reply carrying a list of entries, each with an id, a display name and a price; the list dialog
 * shows the name and price and hands back the entry the user picks.
 */
package com.zalnotec.android.tcsdk.obj;

import java.util.List;

/**
 * cp列表
 */
public class CpListBody extends BaseBody {
    private List<Cp> data;

    public List<Cp> getData() {
        return data;
    }

    public static class Cp {
        private String id;
        private String name;
        private double price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }
}
