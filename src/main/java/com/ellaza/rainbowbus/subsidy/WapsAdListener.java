/*
 * Subclass of cn.waps.c bound to an OfferPageFragment; its override of a() only calls the
 * superclass.
 */
package com.ellaza.rainbowbus.subsidy;

class WapsAdListener extends cn.waps.c {

    final OfferPageFragment owner;

    WapsAdListener(OfferPageFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void a() {
        super.a();
    }

}
