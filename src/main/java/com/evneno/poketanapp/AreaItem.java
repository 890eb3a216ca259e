/*
 * Holds one area's place data (prefecture, name, two URLs, latitude, longitude) plus an
 * accessCount that only the constructors set. The copy constructor goes through set(), which skips
 * accessCount, so a copied item starts with accessCount 0 rather than the source's count.
 */
package com.evneno.poketanapp;

public class AreaItem {
    public int id;
    public String prefecture;
    public String name;
    public String url;
    public String log_rare_url;
    public double latitude;
    public double longitude;

    public int accessCount;

    public AreaItem(int id, String prefecture, String name, String url, String log_rare_url, double latitude, double longitude) {
        // Delegates to the full constructor with accessCount 0.
        this(id, prefecture, name, url, log_rare_url, latitude, longitude, 0);
    }

    public AreaItem(int id, String prefecture, String name, String url, String log_rare_url, double latitude, double longitude, int accessCount) {
        this.id = id;
        this.prefecture = prefecture;
        this.name = name;
        this.url = url;
        this.log_rare_url = log_rare_url;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accessCount = accessCount;
    }

    public AreaItem(AreaItem area) {
        set(area);
    }

    /**
     * Overwrites the seven place fields from area but keeps this item's own accessCount; a null
     * area throws on the first read.
     */
    public void set(AreaItem area) {
        this.id = area.id;
        this.prefecture = area.prefecture;
        this.name = area.name;
        this.url = area.url;
        this.log_rare_url = area.log_rare_url;
        this.latitude = area.latitude;
        this.longitude = area.longitude;
    }

}
