package com.pelnefen.game.base.statistic;

/** Keeps the id of the running game's visit, which later reports carry. */
public final class VisitTracker {
    private static final VisitTracker INSTANCE = new VisitTracker();
    private String visitId;

    private VisitTracker() {
    }

    public static VisitTracker getInstance() {
        return INSTANCE;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }
}
