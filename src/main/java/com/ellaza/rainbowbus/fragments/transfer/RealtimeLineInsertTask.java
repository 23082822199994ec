/*
 * Writes one DBRealtimeLine row per supported bus of the owner's realtime line, copying the match
 * name and short name through the owner's dao. As a Callable it can be handed to code that runs it
 * and passes on its SQLException.
 */
package com.ellaza.rainbowbus.fragments.transfer;

import com.ellaza.rainbowbus.db.DBRealtimeLine;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class RealtimeLineInsertTask implements Callable<Void> {

    private final RealtimeUpdateCallback owner;

    RealtimeLineInsertTask(RealtimeUpdateCallback owner) {
        this.owner = owner;
    }

    @Override
    public Void call() throws SQLException {
        return insertLines();
    }

    public Void insertLines() throws SQLException {
        DBRealtimeLine dbRealtimeLine;
        // owner.lineCount sets how many entries are written, so it must not exceed the size of
        // supportBuses; 0 writes nothing.
        for (int i = 0; i < owner.lineCount; i++) {
            dbRealtimeLine = new DBRealtimeLine();
            dbRealtimeLine.setMatchName(owner.realtimeLine.supportBuses.get(i).matchName);
            dbRealtimeLine.setRbSimpleName(owner.realtimeLine.supportBuses.get(i).rbSimpleName);
            // A failing create throws out of the loop, and rows created before it stay written.
            owner.dao.create(dbRealtimeLine);
        }
        return null;
    }
}
