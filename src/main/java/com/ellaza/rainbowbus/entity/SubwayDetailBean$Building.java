package com.ellaza.rainbowbus.entity;

public class SubwayDetailBean$Building {
    public String name;
    /**
     * Back-reference to the owning bean, set once in the constructor.
     */
    final SubwayDetailBean outer;

    public SubwayDetailBean$Building(SubwayDetailBean outer) {
        this.outer = outer;
    }

}
