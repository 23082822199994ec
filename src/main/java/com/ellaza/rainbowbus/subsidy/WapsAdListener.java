package com.ellaza.rainbowbus.subsidy;

class WapsAdListener extends cn.waps.c {

    final SubsidyFragment owner;

    WapsAdListener(SubsidyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void a() {
        super.a();
    }

}
